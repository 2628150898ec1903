/*
 * Dialog dismiss listener that forwards every close of its dialog to the effect's
 * dismissDetailDialog method, with no other work done here.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageEffect$40 implements DialogInterface.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$40(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        effect.dismissDetailDialog();
    }
}
