package com.mycompany.app.web;

import android.content.DialogInterface;

/**
 * Closes the background picture's address dialog however it was dismissed.
 */
class WebViewActivity$163 implements DialogInterface.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewActivity$163(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.closeBackUrlDialog();
    }
}
