/*
 * List task listener with the same behavior as the other one: cancel or done clears listTask. Done
 * takes the child item's index as currentPosition and refreshes the control view's list, while a
 * missing item closes the view.
 */
package com.mycompany.app.image;

import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

class ImageViewListVert$7
  extends ListTask.ListTaskSimpleListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$7(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onCancel() {
        this.this$0.listTask = null;
    }

    @Override
    public final void onDone(ListTask.ListTaskConfig config) {
        // Cleared before any other step, so a failed lookup still leaves no task behind.
        this.this$0.listTask = null;
        MainItem.ChildItem item = config.childItem;
        if (item == null) {
            MainUtil.showToast(this.this$0.app, 2131886609);
            this.this$0.closeView();
            return;
        }
        // currentPosition is the value the image list adapter reads back through its listener.
        this.this$0.currentPosition = item.index;
        if (this.this$0.controlView != null) {
            this.this$0.controlView.setList(this.this$0.viewType, this.this$0.loadMode, this.this$0.compress);
        }
    }
}
