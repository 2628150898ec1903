/*
 * Dismiss listener for the download dialog; every close calls dismissDownDialog, the same call the
 * dialog's listener makes before acting.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageEffect$38 implements DialogInterface.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$38(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        effect.dismissDownDialog();
    }
}
