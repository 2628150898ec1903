/*
 * Listener for the URL download dialog that routes each user choice back to the scroll. A download
 * to a chosen location prepares the activity to exit and starts an app download. Opening shares
 * the URL, and changing settings opens the set-down dialog. A plain download request opens a
 * preview dialog whose listeners are $43 and $44.
 */
package com.mycompany.app.image;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.web.WebNestView;

class ImageViewPageScroll$39 implements DialogDownUrl.DownUrlListener {
    public final ImageViewPageScroll scroll;

    @Override
    public final WebNestView getWebView() {
        return null;
    }

    @Override
    public final void onAlbumDown(String dir, String mode) {
    }

    public ImageViewPageScroll$39(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDownUrl(String url, MainUri.UriItem uriItem, int option, boolean torrent, String extra, String userAgent) {
        ImageViewPageScroll scroll = this.scroll;
        scroll.dismissDialogDown();
        // A null uriItem only dismisses the dialog. A missing app shows the invalid-path toast
        // instead of downloading.
        if (uriItem != null) {
            MainApp app = MainApp.getApp(scroll.mContext);
            if (app == null) {
                MainUtil.showToast(scroll.mContext, R.string.invalid_path);
                return;
            }
            ImageViewActivity imageViewActivity = scroll.mActivity;
            if (imageViewActivity != null) {
                // prepareExit runs before startDownload, and if there is no activity neither one
                // runs.
                imageViewActivity.prepareExit();
                app.startDownload(url, scroll.mReferer, uriItem, false);
            }
        }
    }

    @Override
    public final void onOpenFile(String url, String mime) {
        this.scroll.dismissDialogDown();
        MainUtil.shareUrl(this.scroll.mActivity, url, mime);
    }

    @Override
    public final void onSetDown(String url, String userAgent, String disposition) {
        this.scroll.dismissDialogDown();
        ImageViewPageScroll.showDialogSetDown(this.scroll, url, userAgent, disposition);
    }

    @Override
    public final void onDownload(String url, String name, String mode, boolean flag) {
        // The preview opens only while mDialogPreview is null, so a repeat request is ignored.
        // dismissDialogPreview therefore runs while that field is still null.
        if (this.scroll.mActivity != null && this.scroll.mDialogPreview == null) {
            this.scroll.dismissDialogPreview();
            this.scroll.hideControl(true);
            this.scroll.mDialogPreview = new DialogPreview(this.scroll.mActivity, url, this.scroll.mReferer, null, "image/*", new ImageViewPageScroll$43(this.scroll));
            this.scroll.mDialogPreview.setOnDismissListener(new ImageViewPageScroll$44(this.scroll));
            this.scroll.mDialogPreview.show();
        }
    }
}
