/*
 * Settings-change listener that sets the effect's settingChanged flag and reapplies image settings
 * with true; the dialog's dismiss handler later reads that flag.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetImage;

class ImageViewPageEffect$25 implements DialogSetImage.ChangedListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$25(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onChanged() {
        effect.settingChanged = true;
        effect.applyImageSetting(true);
    }
}
