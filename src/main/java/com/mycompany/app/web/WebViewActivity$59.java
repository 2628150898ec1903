/*
 * Runnable that sets the activity's keyLocked flag back to false whenever it runs.
 */
package com.mycompany.app.web;

class WebViewActivity$59 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$59(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.keyLocked = false;
    }
}
