/*
 * Handles the end of a list task for a horizontal image viewer. Either outcome clears the viewer's
 * task reference. A finished task closes the viewer when it produced no item; otherwise it records
 * the item's count and refreshes the image control.
 */
package com.mycompany.app.image;

import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

class ImageViewListHori$8 extends ListTask.ListTaskSimpleListener {
    public final ImageViewListHori hori;

    public ImageViewListHori$8(ImageViewListHori hori) {
        this.hori = hori;
    }

    @Override
    public final void onCancel() {
        hori.listTask = null;
    }

    @Override
    public final void onDone(ListTask.ListTaskConfig listTask) {
        ImageViewListHori hori = this.hori;
        // Cleared first so the viewer no longer holds a running task, on the closing path too.
        hori.listTask = null;
        MainItem.ChildItem item = listTask.childItem;
        if (item == null) {
            // nothing could be loaded: tell the user and close the view
            MainUtil.showToast(hori.context, 2131886609);
            hori.closeView();
            return;
        }
        hori.listCount = item.count;
        ImageViewControl control = hori.imageControl;
        // The control may be absent; then only the count is updated.
        if (control != null) {
            control.setList(hori.viewType, hori.loadMode, hori.compress);
        }
    }
}
