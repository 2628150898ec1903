/*
 * Dialog dismiss listener that forwards every close of its dialog to the effect's
 * dismissListDialog method and does nothing more.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageEffect$30 implements DialogInterface.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$30(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        effect.dismissListDialog();
    }
}
