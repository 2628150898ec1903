/*
 * When the snackbar hides, drops the activity's snackbar and pending intent, then refreshes the
 * bottom bar with the flag set to true.
 */
package com.mycompany.app.web;

import com.mycompany.app.view.MySnackbar;

class WebViewActivity$246 implements MySnackbar.SnackHideListener {
    public final WebViewActivity activity;

    public WebViewActivity$246(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override // com.mycompany.app.view.MySnackbar.SnackHideListener
    public final void onHide() {
        this.activity.snackbar = null;
        this.activity.snackIntent = null;
        this.activity.refreshBottomBar(true);
    }
}
