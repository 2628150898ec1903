/*
 * Runnable that shows a toast from a string resource only while the viewer's listTask is non-null;
 * the list task listeners clear that field on done or cancel.
 */
package com.mycompany.app.image;

import com.mycompany.app.main.MainUtil;

class ImageViewListVert$11
  implements Runnable {
    public final ImageViewListVert this$0;

    public ImageViewListVert$11(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void run() {
        if (this.this$0.listTask != null) {
            MainUtil.showToast(this.this$0.app, 2131887127);
        }
    }
}
