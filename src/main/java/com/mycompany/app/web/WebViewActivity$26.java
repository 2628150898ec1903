/*
 * Clickable text span that opens the legal-information screen with EXTRA_TOS set to false. It is
 * the counterpart of WebViewActivity$25, which sets the extra to true.
 */
package com.mycompany.app.web;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mycompany.app.setting.SettingInfoLegalView;

class WebViewActivity$26 extends ClickableSpan {
    public final WebViewActivity activity;

    public WebViewActivity$26(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        // Clicks are ignored when the activity has no context.
        if (this.activity.context != null) {
            Intent intent = new Intent(this.activity.context, SettingInfoLegalView.class);
            intent.putExtra("EXTRA_TOS", false);
            this.activity.startActivity(intent);
        }
    }
}
