/*
 * Dialog dismiss listener that passes cleanup of the download-settings dialog to the scroll's
 * dismissDialogSetDown whenever it closes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageScroll$42 implements DialogInterface.OnDismissListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$42(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.scroll.dismissDialogSetDown();
    }
}
