/*
 * Dialog dismiss handler: dismissBackDialog runs first, then a set settingChanged flag is cleared,
 * or, with no change recorded, restoreView(true) is called.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageEffect$32 implements DialogInterface.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$32(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        effect.dismissBackDialog();
        if (effect.settingChanged) {
            effect.settingChanged = false;
        } else {
            effect.restoreView(true);
        }
    }
}
