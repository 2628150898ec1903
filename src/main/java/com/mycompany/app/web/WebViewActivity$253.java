/*
 * Ad-block listener that also hides page elements matching the selector text returned by the
 * dialog. The selector is handed to a background thread through activity.hideSelector, which the
 * thread reads and then clears. The ad-block flags are applied on every call.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.dialog.DialogSetAdblock;
import com.mycompany.app.main.MainUtil;

class WebViewActivity$253 implements DialogSetAdblock.DialogAdsListener {
    public final WebViewActivity activity;

    public WebViewActivity$253(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override // com.mycompany.app.dialog.DialogSetAdblock.DialogAdsListener
    public final void onApply(boolean resetSite, boolean rule, boolean domain, boolean script, boolean load, String jsonList) {
        if (!TextUtils.isEmpty(jsonList)) {
            this.activity.hideSelector = jsonList;
            // The script string is built on this thread, and runScript receives the finished text.
            new Thread() {
                @Override
                public final void run() {
                    String jsonList = WebViewActivity$253.this.activity.hideSelector;
                    // The field is cleared right after reading, so the same selector is not picked
                    // up again.
                    WebViewActivity$253.this.activity.hideSelector = null;
                    if (!TextUtils.isEmpty(jsonList) && WebViewActivity$253.this.activity.webView != null) {
                        StringBuilder builder = new StringBuilder();
                        // Example: the selector text '.ad' yields a style element whose text is
                        // '.ad{display:none !important;}', appended to document.head when a head
                        // exists.
                        builder.append("if(document.head){var ele=document.createElement('style');ele.innerText='");
                        builder.append(jsonList);
                        builder.append("{display:none !important;}';document.head.appendChild(ele);}");
                        MainUtil.runScript(WebViewActivity$253.this.activity.webView, builder.toString(), true);
                    }
                }
            }.start();
        }
        // The flags are applied whether or not a selector was given.
        WebViewActivity.applyAdblock(this.activity, rule, domain, script, load);
    }
}
