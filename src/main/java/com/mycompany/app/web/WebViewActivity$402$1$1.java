/*
 * Receives the page's selected text from the second script call started in WebViewActivity$402,
 * together with the page language taken from the first call. The activity must still have a web
 * view and be neither paused nor closing. A non-empty selection then opens a translation dialog
 * from that language to targetLang, and an empty one shows a toast.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.ActionMode;
import android.webkit.ValueCallback;

import com.mycompany.app.dialog.DialogViewTrans;
import com.mycompany.app.main.MainUtil;

class WebViewActivity$402$1$1 implements ValueCallback {
    public final WebViewActivity$402 parent;
    public final String val$language;

    public WebViewActivity$402$1$1(WebViewActivity$402 parent, String language) {
        this.parent = parent;
        this.val$language = language;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String text = (String) value;
        WebViewActivity activity = parent.activity;
        if (activity.webView != null && !activity.paused && !activity.isClosing()) {
            activity.hidePopups();
            // evaluateJavascript delivers a JSON value, so an empty selection arrives as the
            // two-character string "" rather than as an empty string.
            if (!TextUtils.isEmpty(text) && !text.equals("\"\"")) {
                activity.closeDialogs();
                String targetLang = activity.targetLang;
                String language = this.val$language;
                (activity.transDialog = new DialogViewTrans(activity, text, language, targetLang))
                        .setOnDismissListener(new WebViewActivity$214(activity));
                activity.transDialog.show();
            } else {
                MainUtil.showToast(activity, 2131886446);
            }
        }
        // The action mode is finished on every call, even when the activity state check above
        // failed.
        WebViewActivity activity1 = parent.activity;
        ActionMode mode = activity1.actionMode;
        if (mode != null) {
            mode.finish();
            activity1.actionMode = null;
        }
    }
}
