/*
 * Reacts to the password popup closing by dismissing the stored mPassPopup and clearing it; the
 * null check makes any later callback do nothing once the field is cleared.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

    class WebViewActivity$294 implements PopupMenu.OnDismissListener {
        public final WebViewActivity activity;

        public WebViewActivity$294(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDismiss(PopupMenu menu) {
            PopupMenu popup = this.activity.mPassPopup;
            if (popup != null) {
                popup.dismiss();
                this.activity.mPassPopup = null;
            }
        }
    }
