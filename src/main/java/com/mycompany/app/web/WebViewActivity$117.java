/*
 * Click handler that dismisses the notice and then opens the storage settings screen. The screen
 * is started only while the activity still has a webView; otherwise the click just closes the
 * notice.
 */
package com.mycompany.app.web;

import android.content.Intent;
import android.view.View;

import com.mycompany.app.setting.SettingStorage;

class WebViewActivity$117 implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewActivity$117(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onClick(View view) {
        WebViewActivity webViewActivity = this.activity;
        webViewActivity.dismissNotice();
        if (webViewActivity.webView != null) {
            webViewActivity.startActivity(new Intent(webViewActivity.context, SettingStorage.class));
        }
    }
}
