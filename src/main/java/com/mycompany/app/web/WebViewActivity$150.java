/*
 * When the seek dialog is dismissed, calls closeSeekDialog, the same call the seek listener makes
 * before it acts on a choice.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class WebViewActivity$150 implements DialogInterface.OnDismissListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$150(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onDismiss(final DialogInterface dialogInterface) {
        this.activity.closeSeekDialog();
    }
}
