/*
 * Dismiss listener for the preview dialog that calls closePreviewDialog, the same call the preview
 * listener makes on its close event.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListVert$39
  implements DialogInterface.OnDismissListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$39(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.this$0.closePreviewDialog();
    }
}
