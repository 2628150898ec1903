/*
 * Image-settings change listener that sets mSettingChanged, which dismiss listeners such as the
 * image-dialog one read to decide whether to show the controls. It then reloads the image with
 * true.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetImage;

class ImageViewPageScroll$27 implements DialogSetImage.ChangedListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$27(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onChanged() {
        this.scroll.mSettingChanged = true;
        this.scroll.reloadImage(true);
    }
}
