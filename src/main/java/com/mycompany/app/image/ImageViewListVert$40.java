/*
 * View-setting change listener that marks the change on the viewer and applies the view settings
 * with false, so the dismiss handler then skips showing the controls.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetImage;

class ImageViewListVert$40
  implements DialogSetImage.ChangedListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$40(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onChanged() {
        this.this$0.isSetChanged = true;
        this.this$0.applyViewSetting(false);
    }
}
