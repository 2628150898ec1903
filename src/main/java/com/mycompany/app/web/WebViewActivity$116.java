/*
 * Click handler for the notice; any click dismisses it through dismissNotice and has no other
 * effect.
 */
package com.mycompany.app.web;

import android.view.View;

class WebViewActivity$116 implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewActivity$116(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissNotice();
    }
}
