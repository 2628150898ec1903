package com.mycompany.app.web;

import android.view.View;

/**
 * Holds no activity reference, so one instance can serve any number of views.
 */
class WebViewActivity$43 implements View.OnClickListener {
    public WebViewActivity$43() {
    }

    @Override
    public final void onClick(View view) {
        // Swallows the click so it does not reach views below
    }
}
