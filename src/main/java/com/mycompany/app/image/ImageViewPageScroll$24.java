/*
 * Popup dismiss listener that leaves cleanup of the rotate menu to the scroll's dismissRotateMenu,
 * whichever way the popup closes.
 */
package com.mycompany.app.image;

import android.widget.PopupMenu;

class ImageViewPageScroll$24 implements PopupMenu.OnDismissListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$24(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        this.scroll.dismissRotateMenu();
    }
}
