/*
 * Clickable text span that opens the legal-information screen with EXTRA_TOS set to true.
 * WebViewActivity$26 is the same span with the extra set to false.
 */
package com.mycompany.app.web;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mycompany.app.setting.SettingInfoLegalView;

class WebViewActivity$25 extends ClickableSpan {
    public final WebViewActivity activity;

    public WebViewActivity$25(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        // Without a context the intent cannot be built, so the click is ignored.
        if (this.activity.context != null) {
            Intent intent = new Intent(this.activity.context, SettingInfoLegalView.class);
            intent.putExtra("EXTRA_TOS", true);
            this.activity.startActivity(intent);
        }
    }
}
