/*
 * Dialog dismiss handler: after dismissEffectDialog, a recorded change only clears settingChanged,
 * while no recorded change calls restoreView(true).
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageEffect$44 implements DialogInterface.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$44(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        effect.dismissEffectDialog();
        if (effect.settingChanged) {
            // Reset so the next dialog starts with no change recorded.
            effect.settingChanged = false;
        } else {
            effect.restoreView(true);
        }
    }
}
