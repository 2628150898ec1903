/*
 * Runnable that sets the activity's tapLocked flag back to false whenever it runs.
 */
package com.mycompany.app.web;

class WebViewActivity$57 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$57(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.tapLocked = false;
    }
}
