/*
 * Rebuilds the grid from the current mWorkUrl with the stored image type whenever the image-type
 * dialog reports a change.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.pref.PrefAlbum;

import java.util.List;

class WebHmgDialog$28 implements DialogSetImage.ChangedListener {
    public final WebHmgDialog dialog;

    public WebHmgDialog$28(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onChanged() {
        List<String> urlList = dialog.mWorkUrl;
        dialog.onListMake(PrefAlbum.mImageType, urlList);
    }
}
