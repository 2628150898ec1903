/*
 * Keeps the page's body HTML, returned by a script, on the owning view and starts
 * WebNestView$8$1$1; an empty answer clears the pending page's address, host and speech flag
 * instead.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.ValueCallback;

/**
 * Receives the page's body HTML for WebNestView$8 and passes it to the scan worker.
 */
class WebNestView$8$1 implements ValueCallback<String> {
    public final WebNestView$8 outer;

    public WebNestView$8$1(WebNestView$8 outer) {
        this.outer = outer;
    }

    @Override
    public final void onReceiveValue(String value) {
        // destroy clears pageClient, so an answer arriving after the view is destroyed is dropped.
        if (outer.owner.pageClient == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            outer.owner.pageUrl = null;
            outer.owner.pageHost = null;
            outer.owner.pageTts = false;
            return;
        }

        outer.owner.pageHtml = value;
        new WebNestView$8$1$1(this).start();
    }
}
