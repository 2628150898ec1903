/*
 * Dismiss listener for the list dialog that passes every dismissal to the viewer's
 * closeListDialog.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListVert$10
  implements DialogInterface.OnDismissListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$10(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.this$0.closeListDialog();
    }
}
