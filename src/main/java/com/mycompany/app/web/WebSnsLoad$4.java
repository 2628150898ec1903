/*
 * Starts the first page check, posted 400 ms after the hidden page finishes loading.
 */
package com.mycompany.app.web;

class WebSnsLoad$4 implements Runnable {
    public final WebSnsLoad load;

    public WebSnsLoad$4(WebSnsLoad load) {
        this.load = load;
    }

    @Override
    public final void run() {
        WebSnsLoad.checkPage(this.load);
    }
}
