/*
 * Background-settings change listener: it sets settingChanged, repaints the main layout and back
 * view with the saved background color, picks a cover color from the background position and
 * refreshes the effect view.
 */
package com.mycompany.app.image;

import android.graphics.Color;

import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.pref.PrefImage;

class ImageViewPageEffect$31 implements DialogSetImage.ChangedListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$31(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onChanged() {
        effect.settingChanged = true;
        // The flag is set before this check, so the dismiss handler skips restoreView even when
        // nothing was repainted.
        if (effect.mainLayout == null) {
            return;
        }
        effect.mainLayout.setBackgroundColor(PrefImage.mBackColor);
        effect.backView.setBackgroundColor(PrefImage.mBackColor);
        int value;
        // Positions above 0.2 use the fixed constant below; 0.2 and lower use black.
        if (PrefImage.mBackPos > 0.2f) {
            value = -328966;
        } else {
            value = Color.BLACK;
        }
        effect.coverView.setColor(value);
        effect.effectView.refresh();
    }
}
