/*
 * Clipboard-view listener. A selected entry is opened as a URL through openClipUrl, and appended
 * text is placed in the address field.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

class WebViewActivity$256 implements WebClipView.WebClipListener {
    public final WebViewActivity activity;

    public WebViewActivity$256(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override // com.mycompany.app.web.WebClipView.WebClipListener
    public final void onTextSelected(String url) {
        this.activity.openClipUrl(url);
    }

    @Override // com.mycompany.app.web.WebClipView.WebClipListener
    public final void onTextAppended(String text) {
        // Empty text or a missing address field is ignored.
        if (!TextUtils.isEmpty(text) && this.activity.addressEdit != null) {
            this.activity.addressEdit.setAutoText(text);
            // The cursor moves to the end of the inserted text. If setting the selection fails,
            // the error is only logged and the text stays in place.
            try {
                this.activity.addressEdit.setSelection(text.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
