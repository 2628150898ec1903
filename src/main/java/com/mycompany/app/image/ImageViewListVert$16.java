/*
 * Web load listener that stores each loaded item's path in the compress source at its index, then
 * tells the viewer that the item has loaded.
 */
package com.mycompany.app.image;

import com.mycompany.app.web.WebLoadWrap;

class ImageViewListVert$16
  implements WebLoadWrap.EmgLoadListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$16(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onLoadDone() {
    }

    @Override
    public final void onLoadItem(int index, String path) {
        // notifyItemLoaded runs even when compress is null, so the item is still reported without
        // its path being stored.
        if (this.this$0.compress != null) {
            this.this$0.compress.setPath(index, path);
        }
        ImageViewListVert.notifyItemLoaded(this.this$0, index);
    }
}
