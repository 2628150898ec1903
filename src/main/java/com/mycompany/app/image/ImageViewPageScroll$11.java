/*
 * Dialog dismiss listener that hands cleanup of the edit dialog to the scroll's dismissDialogEdit,
 * whichever way the dialog closes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageScroll$11 implements DialogInterface.OnDismissListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$11(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.scroll.dismissDialogEdit();
    }
}
