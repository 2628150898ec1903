/*
 * Reverse-direction popup handler: item id 0 means normal order and any other id means reversed.
 * Repeating the stored choice returns at once. Otherwise the choice is saved and turned into the
 * scroll's effective direction, and then the layout, page info, page and position are refreshed in
 * that order.
 */
package com.mycompany.app.image;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefSet;

class ImageViewPageScroll$25 implements PopupMenu.OnMenuItemClickListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$25(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        boolean reverse = true;
        if (menuItem.getItemId() == 0) {
            reverse = false;
        }
        if (reverse == PrefImage.mReverse) {
            return true;
        }
        PrefImage.mReverse = reverse;
        PrefSet.setBoolean(3, this.scroll.mContext, "mReverse", PrefImage.mReverse);
        // The stored setting is flipped under a right-to-left layout, so mReverse true in RTL
        // gives mIsReverse false.
        if (MainUtil.isRtl(this.scroll.mContext)) {
            reverse = !PrefImage.mReverse;
        } else {
            reverse = PrefImage.mReverse;
        }
        this.scroll.mIsReverse = reverse;
        this.scroll.updateLayout(true);
        if (this.scroll.mControl != null) {
            this.scroll.mControl.setPageInfo(this.scroll.mIsReverse, this.scroll.mViewType, this.scroll.mPageType, this.scroll.mCompress, this.scroll.mPageCount, this.scroll.mCurrentIndex, this.scroll.mCurrentSplit);
        }
        this.scroll.updatePage();
        this.scroll.resetPosition(true);
        return true;
    }
}
