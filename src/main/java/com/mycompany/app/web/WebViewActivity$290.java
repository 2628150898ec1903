/*
 * Calls closePassInfoDialog on the activity whenever the dialog it is attached to reports that it
 * was dismissed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

    class WebViewActivity$290 implements DialogInterface.OnDismissListener {
        public final WebViewActivity activity;

        public WebViewActivity$290(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            this.activity.closePassInfoDialog();
        }
    }
