/*
 * Closes the translation bar through the activity's closeTrans whenever the attached view is
 * clicked.
 */
package com.mycompany.app.web;

import android.view.View;

class WebViewActivity$228 implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewActivity$228(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.closeTrans();
    }
}
