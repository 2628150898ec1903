/*
 * Background thread that prepares a URL download. Off the UI thread it builds a MIME type from the
 * file name. It then posts back to the control view to hide the cover, check the URL and open the
 * download dialog with listeners for its result and its dismissal.
 */
package com.mycompany.app.image;

import android.webkit.URLUtil;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.main.MainUtil;

class ImageViewListVert$33
  extends Thread {
    public final ImageViewListVert this$0;
    public final String url;

    public ImageViewListVert$33(ImageViewListVert vert, String url) {
        this.this$0 = vert;
        this.url = url;
    }

    @Override
    public final void run() {
        String mimeType = null;
        String fileName = MainUtil.getFileName(this.url, null, null);
        // Names that Compress accepts keep a null type; any other name gets image/ plus the URL's
        // extension, e.g. the extension png gives image/png.
        if (!Compress.isCompress(fileName, true, true)) {
            String referer = this.this$0.referer;
            StringBuilder builder = new StringBuilder();
            builder.append("image/");
            builder.append(MainUtil.getExtension(this.url));
            mimeType = builder.toString();
        }
        // Without a control view there is nothing to post to, so the dialog is never shown.
        if (this.this$0.controlView == null) {
            return;
        }
        // Copied to a final local so the posted runnable can capture the type.
        final String type = mimeType;
        this.this$0.controlView.post(new Runnable() {
            @Override
            public final void run() {
                ImageViewListVert vert = ImageViewListVert$33.this.this$0;
                if (vert.coverView == null) {
                    return;
                }
                vert.coverView.hide(true);
                // No dialog opens when the activity is gone or another dialog is already shown,
                // although the cover has already been hidden by this point.
                if (vert.activity == null || vert.isDialogShown()) {
                    return;
                }
                vert.closeDownUrlDialog();
                vert.hideControl(true);
                // A non-network URL stops here with a toast, after the controls have already been
                // hidden.
                if (!URLUtil.isNetworkUrl(url)) {
                    MainUtil.showToast(vert.app, 2131886609);
                    return;
                }
                // isDownShown and keep-screen are set before the dialog is built; the result
                // listener and the dismiss listener both lead back to closeDownUrlDialog.
                vert.isDownShown = true;
                MainUtil.setKeepScreen(vert.activity, true);
                vert.downUrlDialog = new DialogDownUrl(vert.activity, url, vert.referer, null, null, type, 0L, 4, 0, null, null, false, null, new ImageViewListVert$34(vert));
                vert.downUrlDialog.setOnDismissListener(new ImageViewListVert$35(vert));
                vert.downUrlDialog.show();
            }
        });
    }
}
