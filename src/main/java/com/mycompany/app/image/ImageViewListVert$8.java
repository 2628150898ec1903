/*
 * Reacts to the end of the parent view's list task, clearing the parent's task reference whether
 * the task is cancelled or done; on success it moves to the found item's index and refreshes the
 * control's list, otherwise it shows a message and closes the view.
 */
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
    public final void onCancel() {
        // Reset on both outcomes so the parent keeps no reference to a finished task.
        this.parent.listTask = null;
    }

    @Override
    public final void onDone(ListTask.ListTaskConfig listTaskConfig) {
        ImageViewListVert imageViewListVert = this.parent;
        imageViewListVert.listTask = null;
        MainItem.ChildItem childItem = listTaskConfig.childItem;
        // Without a child item there is no position to restore, so the view closes.
        if (childItem == null) {
            MainUtil.showToast(imageViewListVert.app, 2131886609);
            imageViewListVert.closeView();
            return;
        }
        imageViewListVert.currentPosition = childItem.index;
        ImageViewControl imageControl = imageViewListVert.controlView;
        // The control view may be absent, so the list is refreshed only when it exists.
        if (imageControl != null) {
            imageControl.setList(imageViewListVert.viewType, imageViewListVert.loadMode, imageViewListVert.compress);
        }
    }
}
