/*
 * Editor action listener that submits the edit text's content through submitEdit for any IME
 * action or key event, whatever actionId is.
 */
package com.mycompany.app.web;

import android.view.KeyEvent;
import android.widget.TextView;

import com.mycompany.app.view.MyEditText;

class WebViewActivity$277 implements TextView.OnEditorActionListener
{
    public final WebViewActivity activity;
    public final MyEditText editText;

    public WebViewActivity$277(
            WebViewActivity activity,
            MyEditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        WebViewActivity.submitEdit(activity, editText);
        // Returning true marks the action as consumed, so the editor does not run its own default
        // handling.
        return true;
    }
}
