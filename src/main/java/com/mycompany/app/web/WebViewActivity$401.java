/*
 * Runnable that asks the activity's link dialog, if one is set, to update its media, and does
 * nothing otherwise.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogUrlLink;

class WebViewActivity$401 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$401(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DialogUrlLink urlLinkDialog = activity.urlLinkDialog;
        if (urlLinkDialog != null) {
            urlLinkDialog.updateMedia();
        }
    }
}
