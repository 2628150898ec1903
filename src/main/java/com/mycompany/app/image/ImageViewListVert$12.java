/*
 * Adapter callback that gives the image list adapter the viewer's current position, path and
 * RecyclerView, reading each value from the viewer on every call instead of keeping copies.
 */
package com.mycompany.app.image;

import androidx.recyclerview.widget.RecyclerView;

class ImageViewListVert$12
  implements ImageListAdapter.ImageListListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$12(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final int getCurrentPosition() {
        return this.this$0.currentPosition;
    }

    @Override
    public final String getCurrentPath() {
        return this.this$0.currentPath;
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return this.this$0.listView;
    }

    @Override
    public final void onImageFailed(int position) {
        // A failed image is requested again through the load wrapper only when loadMode is not 0
        // and the wrapper exists; in any other case the failure is ignored.
        if (this.this$0.loadMode != 0 && this.this$0.loadWrap != null) {
            this.this$0.loadWrap.loadItem(position);
        }
    }
}
