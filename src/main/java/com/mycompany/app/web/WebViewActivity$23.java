/*
 * Click handler for the intro pager's back control. It moves to the previous page, and does
 * nothing on page index 0 or when the pager is absent.
 */
package com.mycompany.app.web;

import android.view.View;

class WebViewActivity$23 implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewActivity$23(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.introPager != null) {
            int index = this.activity.introPager.getCurrentItem();
            if (index > 0) {
                this.activity.introPager.setCurrentItem(index - 1);
            }
        }
    }
}
