package com.mycompany.app.web;

import android.webkit.ValueCallback;

/**
 * Once the page reports "complete", runs the site script (WebNestView$6$1$1); until then it asks
 * again a second later.
 */
class WebNestView$6$1 implements ValueCallback<String> {
    public final WebNestView$6 parent;

    public WebNestView$6$1(WebNestView$6 parent) {
        this.parent = parent;
    }

    @Override
    public final void onReceiveValue(String value) {
        WebNestView view = parent.owner;
        if (!view.active) {
            return;
        }
        if (value != null && value.contains("complete")) {
            view.post(new WebNestView$6$1$1(this));
        } else {
            view.postDelayed(parent, 1000L);
        }
    }
}
