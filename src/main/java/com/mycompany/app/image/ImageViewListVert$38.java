/*
 * Preview dialog listener. Copy puts the URL on the clipboard. Down and open close all download
 * dialogs before showing download settings or opening the file. Close closes only the preview, and
 * preview-open closes all download dialogs.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.main.MainUtil;

class ImageViewListVert$38
  implements DialogPreview.PreviewListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$38(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onCopy(String url) {
        MainUtil.copyText(this.this$0.activity, "Copied URL", url);
    }

    @Override
    public final void onDown(String url, String cookie) {
        this.this$0.closeDownDialogs();
        // The user agent is null because the preview supplies only a cookie.
        ImageViewListVert.showSetDownDialog(this.this$0, url, null, cookie);
    }

    @Override
    public final void onClose(String url) {
        this.this$0.closePreviewDialog();
    }

    @Override
    public final void onOpen(String url) {
        this.this$0.closeDownDialogs();
        // The file opens with the viewer's own mimeType, not a type from the preview.
        MainUtil.openFile(this.this$0.activity, url, this.this$0.mimeType, false, false);
    }

    @Override
    public final void onPreviewOpen(String url, boolean flag) {
        this.this$0.closeDownDialogs();
    }
}
