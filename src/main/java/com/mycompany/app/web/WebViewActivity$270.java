/*
 * Click handler for a dialog text button that starts work on the group of tabs beginning at index
 * whose group id is tabId.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;

class WebViewActivity$270 implements View.OnClickListener {
    public final WebViewActivity activity;
    public final MyLineText text;
    public final MyDialogLinear dialog;
    public final int index;
    public final long tabId;

    public WebViewActivity$270(
            WebViewActivity activity,
            MyDialogLinear dialog,
            MyLineText text,
            int index,
            long tabId) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
        this.index = index;
        this.tabId = tabId;
    }

    @Override
    public final void onClick(View v) {
        if (activity.coordView == null) {
            return;
        }

        // Progress is shown and the button is made unclickable so a second click cannot start the
        // work again. The work is posted to coordView to run on a later pass of the UI loop.
        dialog.showProgress(true);
        text.setClickable(false);
        activity.coordView.post(new WebViewActivity$270$1(this));
    }
}
