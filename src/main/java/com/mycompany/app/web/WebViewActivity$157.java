/*
 * When the news locale dialog is dismissed, calls closeNewsLocale, the same cleanup the language
 * listener runs before it applies a choice.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$157 implements DialogInterface.OnDismissListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$157(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onDismiss(final DialogInterface dialogInterface) {
        this.activity.closeNewsLocale();
    }
}
