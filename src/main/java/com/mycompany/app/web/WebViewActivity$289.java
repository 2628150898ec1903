/*
 * Listens to the pass dialog. A save shows a toast and closes the dialog. A dismiss stores the
 * page path in mSkipPassPath, which WebViewActivity$288 checks so that it stops offering for that
 * path. The icon is the current web view's favicon, or null when there is no web view.
 */
package com.mycompany.app.web;

import android.graphics.Bitmap;

import com.mycompany.app.dialog.DialogPassInfo;
import com.mycompany.app.main.MainUtil;

    class WebViewActivity$289 implements DialogPassInfo.PassInfoListener {
        public final WebViewActivity activity;

        public WebViewActivity$289(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSave(String key, String value) {
            MainUtil.showToast(this.activity, 2131887083);
            this.activity.closePassInfoDialog();
        }

        @Override
        public void onDismiss(String path) {
            this.activity.mSkipPassPath = path;
        }

        @Override
        public Bitmap getIcon() {
            WebNestView webView = this.activity.webView;
            if (webView == null) {
                return null;
            } else {
                return webView.getFavicon();
            }
        }
    }
