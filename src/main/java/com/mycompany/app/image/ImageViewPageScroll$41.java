/*
 * Settings listener for a download that, once a directory and name are chosen, starts the download
 * with them. It uses the URL, user agent and MIME type captured at construction plus the scroll's
 * referer, and ignores the url argument of onSet.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.main.MainUtil;

class ImageViewPageScroll$41 implements DialogSetDown.SetDownListener {
    public final String url;
    public final String userAgent;
    public final String mimeType;
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$41(ImageViewPageScroll scroll, String url, String userAgent, String mimeType) {
        this.scroll = scroll;
        this.url = url;
        this.userAgent = userAgent;
        this.mimeType = mimeType;
    }

    @Override
    public final void onSet(String url, String dir, String name) {
        MainUtil.startDownload(this.scroll.mActivity, dir, name, this.url, this.scroll.mReferer, this.userAgent, this.mimeType);
    }
}
