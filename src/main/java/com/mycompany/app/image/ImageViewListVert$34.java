/*
 * Result listener for the URL download dialog. Three callbacks first close that dialog and then
 * start the app-level download, open the file or show the download settings dialog. onDownload
 * instead opens a preview dialog. Album downloads are ignored.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.web.WebNestView;

class ImageViewListVert$34
  implements DialogDownUrl.DownUrlListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$34(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final WebNestView getWebView() {
        // No web view backs this dialog, so null is returned.
        return null;
    }

    @Override
    public final void onDownUrl(String url, MainUri.UriItem item, int code, boolean flag, String name, String type) {
        this.this$0.closeDownUrlDialog();
        // A null item means there is nothing to download; the dialog has already been closed.
        if (item == null) {
            return;
        }
        MainApp mainApp = MainApp.getApp(this.this$0.app);
        // Without the app object the download cannot start, so a toast from a string resource is
        // shown instead.
        if (mainApp == null) {
            MainUtil.showToast(this.this$0.app, 2131886422);
            return;
        }
        ImageViewActivity activity = this.this$0.activity;
        if (activity == null) {
            return;
        }
        // The activity is prepared for exit before the app starts the download with the viewer's
        // referer.
        this.this$0.activity.prepareExit();
        mainApp.startDownload(url, this.this$0.referer, item, false);
    }

    @Override
    public final void onAlbumDown(String url, String text) {
    }

    @Override
    public final void onOpenFile(String url, String type) {
        this.this$0.closeDownUrlDialog();
        MainUtil.openFile(this.this$0.activity, url, type, false, false);
    }

    @Override
    public final void onSetDown(String url, String userAgent, String cookie) {
        this.this$0.closeDownUrlDialog();
        ImageViewListVert.showSetDownDialog(this.this$0, url, userAgent, cookie);
    }

    @Override
    public final void onDownload(String url, String userAgent, String cookie, boolean option) {
        if (this.this$0.activity != null && this.this$0.previewDialog == null) {
            this.this$0.closePreviewDialog();
            this.this$0.hideControl(true);
            this.this$0.previewDialog = new DialogPreview(this.this$0.activity, url, this.this$0.referer, null, "image/*", new ImageViewListVert$38(this.this$0));
            this.this$0.previewDialog.setOnDismissListener(new ImageViewListVert$39(this.this$0));
            this.this$0.previewDialog.show();
        }
    }
}
