/*
 * Dismiss handler for the view settings dialog. It closes the dialog, consumes the change flag if
 * it is set, and otherwise shows the controls again.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewListVert$41
  implements DialogInterface.OnDismissListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$41(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.this$0.closeViewSetDialog();
        if (this.this$0.isSetChanged) {
            this.this$0.isSetChanged = false;
        } else {
            this.this$0.showControl(true);
        }
    }
}
