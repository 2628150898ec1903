/*
 * Thread that works out a MIME type for a URL off the main thread, then posts the download dialog
 * step to the control view. Compress archives get no type; other names get image/ plus the URL's
 * extension. The posted step opens the dialog only if the load view and activity exist and no
 * other dialog is shown, and only for network URLs.
 */
package com.mycompany.app.image;

import android.webkit.URLUtil;

import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.main.MainUtil;

class ImageViewPageScroll$38 extends Thread {
    public final String url;
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$38(ImageViewPageScroll scroll, String url) {
        this.scroll = scroll;
        this.url = url;
    }

    @Override
    public final void run() {
        String type = null;
        if (!Compress.isCompress(MainUtil.getFileName(this.url, null, null), true, true)) {
            type = "image/" + MainUtil.getExtension(this.url);
        }
        // The type is copied into a final local so the posted runnable can capture it.
        final String mimeType = type;
        if (this.scroll.mControl != null) {
            this.scroll.mControl.post(new Runnable() {
                @Override
                public final void run() {
                    if (scroll.mLoadView != null) {
                        scroll.mLoadView.hide(true);
                        if (scroll.mActivity != null && !scroll.isDialogShown()) {
                            scroll.dismissDialogDown();
                            scroll.hideControl(true);
                            if (URLUtil.isNetworkUrl(url)) {
                                scroll.mDownShown = true;
                                // Keeping the screen on and setting mDownShown both happen before
                                // the dialog is built. The dialog's listeners reach the scroll
                                // through $39 and $40.
                                MainUtil.setKeepScreen(scroll.mActivity, true);
                                scroll.mDialogDown = new DialogDownUrl(scroll.mActivity, url, scroll.mReferer, null, null, mimeType, 0L, 4, 0, null, null, false, null, new ImageViewPageScroll$39(scroll));
                                scroll.mDialogDown.setOnDismissListener(new ImageViewPageScroll$40(scroll));
                                scroll.mDialogDown.show();
                                return;
                            }
                            MainUtil.showToast(scroll.mContext, R.string.not_support_url);
                        }
                    }
                }
            });
        }
    }
}
