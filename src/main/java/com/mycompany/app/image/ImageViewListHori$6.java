/*
 * List task listener that clears the host's listTask on cancel or completion. A result without a
 * child item shows a toast and closes the view; otherwise the item count is stored and the control
 * bar receives the view type, load mode and source.
 */
package com.mycompany.app.image;

import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

class ImageViewListHori$6 extends ListTask.ListTaskSimpleListener {
    public final ImageViewListHori hori;

    public ImageViewListHori$6(ImageViewListHori hori) {
        this.hori = hori;
    }

    @Override
    public final void onCancel() {
        // Clearing listTask means the pending-task toast runnable no longer shows its message.
        this.hori.listTask = null;
    }

    @Override
    public final void onDone(ListTask.ListTaskConfig config) {
        this.hori.listTask = null;
        MainItem.ChildItem item = config.childItem;
        // The task's config carries the outcome; a null child item is treated as a failed listing.
        if (item == null) {
            MainUtil.showToast(this.hori.context, 2131886609);
            this.hori.closeView();
        } else {
            // listCount is also what the adapter bridge reports as the current position.
            this.hori.listCount = item.count;
            ImageViewControl control = this.hori.imageControl;
            if (control != null) {
                control.setList(this.hori.viewType, this.hori.loadMode, this.hori.compress);
            }

        }
    }
}
