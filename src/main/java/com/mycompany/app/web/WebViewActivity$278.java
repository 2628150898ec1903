/*
 * Click handler that submits the same edit text through submitEdit, so the click and the keyboard
 * action share one path.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.view.MyEditText;

class WebViewActivity$278 implements View.OnClickListener
{
    public final WebViewActivity activity;
    public final MyEditText editText;

    public WebViewActivity$278(
            WebViewActivity activity,
            MyEditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        WebViewActivity.submitEdit(activity, editText);
    }
}
