/*
 * Style callback for the nested web view that reapplies the activity style with applyStyle(true).
 * For hosts with one specific prefix and a ".net" suffix it also starts a WebViewActivity$389
 * thread.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

class WebViewActivity$110 implements WebNestView.WebStyleListener {
    public final WebViewActivity activity;

    public WebViewActivity$110(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onStyle() {
        this.activity.applyStyle(true);
        String host = this.activity.pageHost;
        if (!TextUtils.isEmpty(host) && host.startsWith("manatoki") && host.endsWith(".net")) {
            new WebViewActivity$389(this.activity).start();
        }
    }
}
