/*
 * Dialog apply listener that closes tab editing and then, if a tab bar adapter exists, tells it to
 * rebind all its items.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetFull;

class WebViewActivity$272 implements DialogSetFull.DialogApplyListener
{
    public final WebViewActivity activity;

    public WebViewActivity$272(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onApply() {
        activity.closeTabEdit();

        if (activity.tabBarAdapter != null) {
            activity.tabBarAdapter.notifyDataSetChanged();
        }
    }
}
