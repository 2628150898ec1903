/*
 * Click handler that confirms the pending JavaScript dialog result, if there is one, and then
 * closes the JS dialog.
 */
package com.mycompany.app.web;

import android.view.View;

class WebViewActivity$274 implements View.OnClickListener
{
    public final WebViewActivity activity;

    public WebViewActivity$274(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.jsResult != null) {
            activity.jsResult.confirm();
            // Clearing jsResult marks the result as answered, so it is not confirmed again.
            activity.jsResult = null;
        }

        activity.closeJsDialog();
    }
}
