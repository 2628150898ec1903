/*
 * Rotation popup handler that uses the menu item id as the rotate setting. Picking the current
 * value does nothing. Otherwise the new value is stored in PrefImage and saved through PrefSet,
 * then applied to the activity and pushed to the controls.
 */
package com.mycompany.app.image;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefSet;

class ImageViewPageScroll$23 implements PopupMenu.OnMenuItemClickListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$23(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (PrefImage.mRotate == itemId) {
            return true;
        }
        PrefImage.mRotate = itemId;
        PrefSet.setInt(this.scroll.mContext, 3, PrefImage.mRotate, "mRotate");
        MainUtil.applyRotate(this.scroll.mActivity);
        if (this.scroll.mControl != null) {
            this.scroll.mControl.updateRotate();
        }
        return true;
    }
}
