package com.mycompany.app.image;

import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

class ImageViewListVert$8
extends ListTask.ListTaskSimpleListener {
    public final ImageViewListVert parent;

    public ImageViewListVert$8(ImageViewListVert imageViewListVert) {
        this.parent = imageViewListVert;
    }

    @Override
    public final void onTaskEnd() {
        this.parent.listTask = null;
    }

    @Override
    public final void onTaskResult(ListTask.ListTaskConfig listTaskConfig) {
        ImageViewListVert imageViewListVert = this.parent;
        // Dropped before either branch, so the task reference is cleared on error and on success
        // alike.
        imageViewListVert.listTask = null;
        MainItem.ChildItem childItem = listTaskConfig.n;
        // No child item: report and hand off to error handling, leaving itemInfo untouched.
        if (childItem == null) {
            MainUtil.showToast(imageViewListVert.context, 2131886609);
            imageViewListVert.handleLoadError();
            return;
        }
        imageViewListVert.itemInfo = childItem.itemInfo;
        ImageViewControl imageControl = imageViewListVert.imageControl;
        // Control may be absent; itemInfo is still updated.
        if (imageControl != null) {
            imageControl.setInfo(imageViewListVert.listIndex, imageViewListVert.listCount, imageViewListVert.listPath);
        }
    }
}
