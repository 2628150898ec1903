/*
 * Dismiss listener attached to the URL download dialog that clears it through dismissDialogDown
 * whenever it closes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageScroll$40 implements DialogInterface.OnDismissListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$40(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.scroll.dismissDialogDown();
    }
}
