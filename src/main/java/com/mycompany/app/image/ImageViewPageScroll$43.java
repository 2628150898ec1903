/*
 * Preview dialog listener that maps each preview action onto the scroll. Open-preview, download
 * and open each close the preview first. Download then opens the set-down dialog with the URL and
 * the given type, and open shares the URL using the scroll's own mMimeType. Copy only puts the URL
 * on the clipboard, and close dismisses the preview dialog.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.main.MainUtil;

class ImageViewPageScroll$43 implements DialogPreview.PreviewListener {
    public final ImageViewPageScroll scroll;

    @Override
    public final void onPreviewOpen(String url, boolean done) {
        this.scroll.closePreview();
    }

    public ImageViewPageScroll$43(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDown(String url, String mimeType) {
        ImageViewPageScroll scroll = this.scroll;
        scroll.closePreview();
        ImageViewPageScroll.showDialogSetDown(scroll, url, null, mimeType);
    }

    @Override
    public final void onOpen(String url) {
        this.scroll.closePreview();
        MainUtil.shareUrl(this.scroll.mActivity, url, this.scroll.mMimeType);
    }

    @Override
    public final void onCopy(String url) {
        MainUtil.copyText(this.scroll.mActivity, "Copied URL", url);
    }

    @Override
    public final void onClose(String url) {
        this.scroll.dismissDialogPreview();
    }
}
