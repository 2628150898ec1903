/*
 * Dismiss listener for the URL download dialog that calls the viewer's closeDownUrlDialog, the
 * same call the result listener makes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListVert$35
  implements DialogInterface.OnDismissListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$35(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.this$0.closeDownUrlDialog();
    }
}
