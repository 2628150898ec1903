/*
 * Reading-direction popup handler. It maps the chosen item to the reverse preference and saves it.
 * It then works out the viewer's effective reverse flag from the layout direction and reapplies
 * the layout, the page info and the list.
 */
package com.mycompany.app.image;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefSet;

class ImageViewListVert$20
  implements PopupMenu.OnMenuItemClickListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$20(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean reverse = false;
        // Item id 0 means normal order; any other id means reversed.
        if (item.getItemId() != 0) {
            reverse = true;
        }
        // An unchanged choice returns early, so nothing is saved and the list is not reloaded.
        if (reverse == PrefImage.mReverse) {
            return true;
        }
        PrefImage.mReverse = reverse;
        PrefSet.setBoolean(3, this.this$0.app, "mReverse", PrefImage.mReverse);
        // In a right-to-left locale the effective flag is the inverse, e.g. mReverse true gives
        // isReverse false.
        if (MainUtil.isRtl(this.this$0.app)) {
            this.this$0.isReverse = !PrefImage.mReverse;
        } else {
            this.this$0.isReverse = PrefImage.mReverse;
        }
        this.this$0.applyReverse(true);
        if (this.this$0.controlView != null) {
            this.this$0.controlView.setPageInfo(this.this$0.isReverse, this.this$0.viewType, this.this$0.loadMode, this.this$0.compress, this.this$0.imageCount, this.this$0.imageIndex, this.this$0.imageOffset);
        }
        // The list reloads last, so it sees the updated isReverse and page info.
        this.this$0.reloadList(true);
        return true;
    }
}
