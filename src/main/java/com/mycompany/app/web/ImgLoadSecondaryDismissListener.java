/*
 * On dismissal, resets imgLoadMode to 0, then stops the image download and closes the image
 * download dialog.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class ImgLoadSecondaryDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    ImgLoadSecondaryDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.imgLoadMode = 0;
        activity.stopImgDown();
        activity.closeImgDownDialog();
    }
}
