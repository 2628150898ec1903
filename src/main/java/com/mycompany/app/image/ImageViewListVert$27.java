/*
 * Dismiss listener for the crop dialog that passes every dismissal to the viewer's
 * closeCropDialog.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListVert$27
  implements DialogInterface.OnDismissListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$27(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.this$0.closeCropDialog();
    }
}
