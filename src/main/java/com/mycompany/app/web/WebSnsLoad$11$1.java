/*
 * Falls back to a full page load on the UI thread when the playing-video script gives no usable
 * url.
 */
package com.mycompany.app.web;

class WebSnsLoad$11$1 implements Runnable {
    public final WebSnsLoad$11 parent;

    public WebSnsLoad$11$1(WebSnsLoad$11 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.load.loadPage();
    }
}
