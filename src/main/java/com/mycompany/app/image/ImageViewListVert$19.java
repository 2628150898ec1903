/*
 * Popup dismiss listener that calls the viewer's closeRotatePopup each time the rotation menu
 * closes.
 */
package com.mycompany.app.image;

import android.widget.PopupMenu;

class ImageViewListVert$19
  implements PopupMenu.OnDismissListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$19(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        this.this$0.closeRotatePopup();
    }
}
