/*
 * Dialog dismiss handler: after dismissImageDialog, a set settingChanged flag is only cleared,
 * while an unset flag leads to restoreView(true).
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

class ImageViewPageEffect$26 implements DialogInterface.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$26(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        effect.dismissImageDialog();
        if (effect.settingChanged) {
            // Clearing it readies the flag for the next dialog.
            effect.settingChanged = false;
        } else {
            effect.restoreView(true);
        }
    }
}
