/*
 * Background thread that works out a MIME type for a URL, then posts work to the control that
 * hides the download cover and opens a download dialog. The MIME is null when the URL's file name
 * counts as a compress type, otherwise image/ plus the URL's extension. The posted runnable checks
 * the cover, activity and any open dialog, validates the URL, marks the download as started, keeps
 * the screen on and shows the dialog with its own listener and dismiss handler.
 */
package com.mycompany.app.image;

import android.webkit.URLUtil;

import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.main.MainUtil;

class ImageViewPageEffect$36 extends Thread {
    public final String url;
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$36(ImageViewPageEffect effect, String url) {
        this.effect = effect;
        this.url = url;
    }

    @Override
    public final void run() {
        final String url = this.url;
        boolean isImage = Compress.isCompress(MainUtil.getFileName(url,
                null, null), true, true);
        final String mime;
        if (isImage) {
            mime = null;
        } else {
            mime = "image/" + MainUtil.getExtension(url);
        }
        // Without a control there is nothing to post to, so the thread ends silently.
        if (effect.control == null) {
            return;
        }
        effect.control.post(new Runnable() {
            @Override
            public final void run() {
                if (effect.downCover == null) {
                    return;
                }
                effect.downCover.hide(true);
                // With another dialog showing, the cover is still hidden but no download dialog
                // opens.
                if (effect.activity == null || effect.isDialogShown()) {
                    return;
                }
                effect.dismissDownDialog();
                effect.setBusy(true);
                // A non-network URL only shows the invalid_url toast and opens no dialog.
                if (!URLUtil.isNetworkUrl(url)) {
                    MainUtil.showToast(effect.context, R.string.invalid_url);
                    return;
                }
                effect.downStarted = true;
                MainUtil.setKeepScreen(effect.activity, true);
                effect.downUrlDialog = new DialogDownUrl(effect.activity, url,
                        effect.referer, null, null,
                        mime, 0L, 4,
                        0, null, null,
                        false, null, new ImageViewPageEffect$37(effect));
                effect.downUrlDialog.setOnDismissListener(new ImageViewPageEffect$38(effect));
                effect.downUrlDialog.show();
            }
        });
    }
}
