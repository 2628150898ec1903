/*
 * Rotation popup handler. The chosen item's id becomes the rotation preference, which is saved,
 * applied to the activity and shown in the control view.
 */
package com.mycompany.app.image;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefSet;

class ImageViewListVert$18
  implements PopupMenu.OnMenuItemClickListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$18(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // Choosing the rotation that is already active consumes the click with no save and no
        // reapply.
        if (PrefImage.mRotate == itemId) {
            return true;
        }
        PrefImage.mRotate = itemId;
        // Saved under the key mRotate in preference group 3 before it is applied to the activity.
        PrefSet.setInt(this.this$0.app, 3, PrefImage.mRotate, "mRotate");
        MainUtil.applyRotate(this.this$0.activity);
        if (this.this$0.controlView != null) {
            this.this$0.controlView.updateRotate();
        }
        return true;
    }
}
