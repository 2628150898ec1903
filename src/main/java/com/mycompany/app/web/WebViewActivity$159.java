/*
 * When the news search dialog is dismissed, closes it through the activity and turns the quick
 * view back on, undoing the setQuickEnabled(false) made before it opened.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$159 implements DialogInterface.OnDismissListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$159(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onDismiss(final DialogInterface dialogInterface) {
        this.activity.closeNewsSearch();
        this.activity.setQuickEnabled(true);
    }
}
