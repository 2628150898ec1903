/*
 * Click handler for the intro pager's forward control. It advances one page while the index is
 * below 3, so index 2 moves to 3 and index 3 stays put.
 */
package com.mycompany.app.web;

import android.view.View;

class WebViewActivity$24 implements View.OnClickListener {
    public final WebViewActivity activity;

    public WebViewActivity$24(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.introPager != null) {
            int index = this.activity.introPager.getCurrentItem();
            if (index < 3) {
                this.activity.introPager.setCurrentItem(index + 1);
            }
        }
    }
}
