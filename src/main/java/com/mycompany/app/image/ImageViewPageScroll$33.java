/*
 * Color-setting change listener that sets mSettingChanged. When the main layout exists, it applies
 * the current PrefImage.mBackColor to it right away, without a reload.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.pref.PrefImage;

class ImageViewPageScroll$33 implements DialogSetImage.ChangedListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$33(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onChanged() {
        this.scroll.mSettingChanged = true;
        if (this.scroll.mMainLayout != null) {
            this.scroll.mMainLayout.setBackgroundColor(PrefImage.mBackColor);
        }
    }
}
