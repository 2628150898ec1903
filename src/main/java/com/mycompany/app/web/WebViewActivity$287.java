package com.mycompany.app.web;

import android.content.DialogInterface;
import android.view.View;

/**
 * A tab switcher closed: the browser lets go of it and stores the tabs as they are now, off the
 * main thread (WebViewActivity$287$1, then $287$1$1).
 */
class WebViewActivity$287 implements DialogInterface.OnDismissListener {
    public final WebViewActivity this$0;

    public WebViewActivity$287(WebViewActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this$0.dialogTabMain == dialog) {
            this$0.dialogTabMain = null;
        }
        if (this$0.dialogTabMini == dialog) {
            this$0.dialogTabMini = null;
        }
        View view = this$0.mainView;
        if (view != null) {
            view.post(new WebViewActivity$287$1(this));
        }
    }
}
