/*
 * After the image type settings change, rebuilds the grid from the full stored image list using
 * the newly saved type filter.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.pref.PrefAlbum;

class ImageSetChangedListener implements DialogSetImage.ChangedListener {
    private final WebGridDialog dialog;

    ImageSetChangedListener(WebGridDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged() {
        dialog.loadImages(PrefAlbum.mImageType, dialog.imageUrls);
    }
}
