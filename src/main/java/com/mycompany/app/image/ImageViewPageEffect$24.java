/*
 * Popup dismiss listener that passes every close of the menu it is attached to on to the effect's
 * dismissReversePopup method.
 */
package com.mycompany.app.image;

import android.widget.PopupMenu;

class ImageViewPageEffect$24 implements PopupMenu.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$24(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        effect.dismissReversePopup();
    }
}
