/*
 * Effect-settings change listener that sets settingChanged and reapplies effect settings with
 * false, so the dialog's dismiss handler then skips restoring the view.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetImage;

class ImageViewPageEffect$43 implements DialogSetImage.ChangedListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$43(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onChanged() {
        effect.settingChanged = true;
        effect.applyEffectSetting(false);
    }
}
