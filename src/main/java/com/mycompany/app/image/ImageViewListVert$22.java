/*
 * Image-setting change listener that marks the change on the viewer and reapplies the image
 * settings at once. The flag later tells the dialog's dismiss handler not to show the controls.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetImage;

class ImageViewListVert$22
  implements DialogSetImage.ChangedListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$22(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onChanged() {
        this.this$0.isSetChanged = true;
        this.this$0.applyImageSetting(true);
    }
}
