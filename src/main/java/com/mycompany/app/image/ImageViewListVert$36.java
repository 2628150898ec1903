/*
 * Download settings listener that starts a download with the name and path the user chose. It adds
 * the URL, user agent and cookie captured when the listener was created, and the viewer's referer
 * read when the callback runs.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.main.MainUtil;

class ImageViewListVert$36
  implements DialogSetDown.SetDownListener {
    public final ImageViewListVert this$0;
    /**
     * These captured values stay fixed for the listener's lifetime, unlike referer.
     */
    public final String val$url;
    public final String val$userAgent;
    public final String val$cookie;

    public ImageViewListVert$36(ImageViewListVert vert, String url, String userAgent, String cookie) {
        this.this$0 = vert;
        this.val$url = url;
        this.val$userAgent = userAgent;
        this.val$cookie = cookie;
    }

    @Override
    public final void onSet(String text, String name, String path) {
        MainUtil.startDownload(this.this$0.activity, name, path, val$url, this.this$0.referer, val$userAgent, val$cookie);
    }
}
