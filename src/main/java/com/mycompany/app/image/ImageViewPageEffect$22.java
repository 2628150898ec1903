/*
 * Popup dismiss listener that hands every close of the menu it is attached to over to the effect's
 * dismissRotatePopup method.
 */
package com.mycompany.app.image;

import android.widget.PopupMenu;

class ImageViewPageEffect$22 implements PopupMenu.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$22(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        effect.dismissRotatePopup();
    }
}
