/*
 * Dismiss listener for the image dialog that clears it through dismissDialogImage, then shows the
 * controls only if no setting changed. A set mSettingChanged flag is consumed here and reset to
 * false.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageScroll$28 implements DialogInterface.OnDismissListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$28(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.scroll.dismissDialogImage();
        if (this.scroll.mSettingChanged) {
            this.scroll.mSettingChanged = false;
        } else {
            this.scroll.showControl(true);
        }
    }
}
