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
        String str = this.activity.pageHost;
        if (!TextUtils.isEmpty(str) && str.startsWith("manatoki") && str.endsWith(".net")) {
            new WebViewActivity$389(this.activity).start();
        }
    }
}
