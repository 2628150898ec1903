/*
 * Dialog dismiss listener that passes cleanup of the info dialog to the scroll's
 * dismissDialogInfo, however the dialog closes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageScroll$32 implements DialogInterface.OnDismissListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$32(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.scroll.dismissDialogInfo();
    }
}
