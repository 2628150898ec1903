/*
 * Runnable that calls setBarState(false) on the activity only while hideBars is false, and
 * otherwise does nothing.
 */
package com.mycompany.app.web;

class WebViewActivity$6$2$1 implements Runnable {
    public final WebViewActivity$6$2 parent;

    public WebViewActivity$6$2$1(WebViewActivity$6$2 webViewActivity$6$2) {
        this.parent = webViewActivity$6$2;
    }

    @Override
    public final void run() {
        if (!this.parent.parent.activity.hideBars) {
            this.parent.parent.activity.setBarState(false);
        }
    }
}
