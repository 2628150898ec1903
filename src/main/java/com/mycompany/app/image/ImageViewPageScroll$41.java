package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.main.MainUtil;

/**
 * Keeps three values from when the dialog opened and joins them with the values the user
 * confirmed.
 */
class ImageViewPageScroll$41 implements DialogSetDown.SetDownListener {
    public final String extra1;
    public final String extra2;
    public final String extra3;
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$41(ImageViewPageScroll scroll, String str, String str2, String str3) {
        this.scroll = scroll;
        this.extra1 = str;
        this.extra2 = str2;
        this.extra3 = str3;
    }

    @Override
    public final void onSet(String str, String str2, String str3) {
        // From the callback only the second and third values are used. The rest come from the
        // captured fields and the viewer referer.
        MainUtil.startDownload(this.scroll.mActivity, str2, str3, this.extra1, this.scroll.mReferer, this.extra2, this.extra3);
    }
}
