/*
 * Dismiss listener for the download settings dialog that calls the viewer's closeSetDownDialog
 * each time the dialog closes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListVert$37
  implements DialogInterface.OnDismissListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$37(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.this$0.closeSetDownDialog();
    }
}
