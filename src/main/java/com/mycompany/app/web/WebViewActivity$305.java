/*
 * On dismissal closes the menu dialog first and then runs the activity's pending task, so that
 * task starts only after the menu is closed.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

    class WebViewActivity$305 implements DialogInterface.OnDismissListener {
        public final WebViewActivity activity;

        public WebViewActivity$305(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            this.activity.closeMenuDialog();
            this.activity.runPendingTask();
        }
    }
