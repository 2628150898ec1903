/*
 * Preview dialog dismiss listener forwarding each close to dismissPreviewDialog, the same call the
 * preview listener's onClose makes.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageEffect$42 implements DialogInterface.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$42(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        effect.dismissPreviewDialog();
    }
}
