/*
 * Color-setting change listener that marks the change. While the main layout exists, it repaints
 * the layout background from PrefImage.mBackColor and refreshes the bar colors.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.pref.PrefImage;

class ImageViewListVert$28
  implements DialogSetImage.ChangedListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$28(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onChanged() {
        // The flag is set even when the layout is gone, so the dismiss handler still skips showing
        // the controls again.
        this.this$0.isSetChanged = true;
        if (this.this$0.mainLayout == null) {
            return;
        }
        this.this$0.mainLayout.setBackgroundColor(PrefImage.mBackColor);
        this.this$0.updateBarColor(false);
    }
}
