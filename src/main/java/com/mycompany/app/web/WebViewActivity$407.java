/*
 * Bundle listener for a WebNestView that forwards each onBundle event to the activity's
 * updateBundle.
 */
package com.mycompany.app.web;

class WebViewActivity$407 implements WebNestView.WebBundleListener {
    public final WebViewActivity activity;

    public WebViewActivity$407(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBundle() {
        this.activity.updateBundle();
    }
}
