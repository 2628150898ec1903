/*
 * On dismissal, resets imgLoadMode to 0, then stops the image load and closes the image load
 * dialog, in that order.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class ImgLoadPrimaryDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    ImgLoadPrimaryDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.imgLoadMode = 0;
        activity.stopImgLoad();
        activity.closeImgLoadDialog();
    }
}
