/*
 * Dialog dismiss listener that holds the owning page effect and passes every close of its dialog
 * to the effect's dismissInfoDialog method.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageEffect$10 implements DialogInterface.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$10(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        effect.dismissInfoDialog();
    }
}
