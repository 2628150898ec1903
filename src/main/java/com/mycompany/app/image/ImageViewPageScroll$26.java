/*
 * Popup dismiss listener that hands cleanup of the reverse menu to the scroll's dismissReverseMenu
 * whenever that popup closes.
 */
package com.mycompany.app.image;

import android.widget.PopupMenu;

class ImageViewPageScroll$26 implements PopupMenu.OnDismissListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$26(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        this.scroll.dismissReverseMenu();
    }
}
