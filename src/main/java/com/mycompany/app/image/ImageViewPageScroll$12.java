/*
 * Runnable that shows the invalid-URL toast, but only while the scroll still holds a load task.
 * Once that task reference is null, the run does nothing.
 */
package com.mycompany.app.image;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;

class ImageViewPageScroll$12 implements Runnable {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$12(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void run() {
        if (this.scroll.mLoadTask != null) {
            MainUtil.showToast(this.scroll.mContext, R.string.url_invalid);
        }
    }
}
