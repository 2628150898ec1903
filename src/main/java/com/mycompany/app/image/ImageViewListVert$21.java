/*
 * Popup dismiss listener that calls the viewer's closeReversePopup each time the reverse menu
 * closes.
 */
package com.mycompany.app.image;

import android.widget.PopupMenu;

class ImageViewListVert$21
  implements PopupMenu.OnDismissListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$21(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        this.this$0.closeReversePopup();
    }
}
