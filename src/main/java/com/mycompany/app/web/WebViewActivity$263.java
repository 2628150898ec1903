/*
 * Click handler for the quick dialog's apply text. It locks the dialog, applies the pending edit
 * to one quick view, and closes the dialog unless applyEdit returns true.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;

class WebViewActivity$263 implements View.OnClickListener {
    public final WebViewActivity activity;
    public final MyDialogLinear dialog;
    public final MyLineText text;

    public WebViewActivity$263(WebViewActivity activity, MyDialogLinear myDialogLinear, MyLineText myLineText) {
        this.activity = activity;
        this.dialog = myDialogLinear;
        this.text = myLineText;
    }

    @Override
    public final void onClick(View v) {
        // Touch is blocked and the text made unclickable first, so a second tap cannot apply the
        // edit twice.
        this.dialog.setBlockTouch(true);
        this.text.setClickable(false);
        boolean hasSearch = false;
        // Only the first non-null of quickSubView and quickSchEdit is used. If both are null, the
        // web view's own quick view is used. A quickSchEdit without a quick view applies nothing.
        if (this.activity.quickSubView != null) {
            hasSearch = this.activity.quickSubView.applyEdit();
        } else if (this.activity.quickSchEdit != null) {
            if (this.activity.quickSchEdit.quickView != null) {
                hasSearch = this.activity.quickSchEdit.quickView.applyEdit();
            }
        } else if (this.activity.webView != null && this.activity.webView.quickView != null) {
            hasSearch = this.activity.webView.quickView.applyEdit();
        }
        // When applyEdit returns true the dialog stays open. In every other case, including when
        // nothing was applied, it is closed here.
        if (!hasSearch) {
            this.activity.closeQuickDialog();
        }
    }
}
