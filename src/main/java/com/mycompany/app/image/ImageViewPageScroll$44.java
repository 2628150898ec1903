/*
 * Forwards a dialog's dismissal to the ImageViewPageScroll it was built with, whose
 * dismissDialogPreview then drops its mDialogPreview reference.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

/**
 * Clears the preview dialog reference on any dismissal.
 */
class ImageViewPageScroll$44 implements DialogInterface.OnDismissListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$44(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.scroll.dismissDialogPreview();
    }
}
