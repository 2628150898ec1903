/*
 * Calls closeSelectDialog on the activity whenever the dialog this listener is attached to is
 * dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

    class WebViewActivity$296 implements DialogInterface.OnDismissListener {
        public final WebViewActivity activity;

        public WebViewActivity$296(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            this.activity.closeSelectDialog();
        }
    }
