/*
 * Dismiss handler for the edit dialog. It closes the dialog, calls showControl(false) and resets
 * the system UI according to whether the viewer is full screen.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

import com.mycompany.app.main.MainUtil;

class ImageViewListVert$32
  implements DialogInterface.OnDismissListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$32(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.this$0.closeEditDialog();
        this.this$0.showControl(false);
        // The second argument is the inverse of isFullScreen, so full screen passes false.
        MainUtil.setSystemUi(this.this$0.window, false, !this.this$0.isFullScreen(), true, false);
    }
}
