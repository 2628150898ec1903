/*
 * Rotation popup handler: the clicked item id becomes the rotation setting. Choosing the current
 * value returns at once. Otherwise the id is stored in PrefVideo.mRotate and in preferences,
 * MainUtil.applyRotate is called, and then videoControl, if present, refreshes its rotate state.
 * The handler always returns true, marking the click as consumed.
 */
package com.mycompany.app.video;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;

class VideoActivity$40 implements PopupMenu.OnMenuItemClickListener {
    public final VideoActivity activity;

    public VideoActivity$40(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (PrefVideo.mRotate == itemId) {
            return true;
        }
        PrefVideo.mRotate = itemId;
        PrefSet.setInt(activity.context, 13, itemId, "mRotate");
        MainUtil.applyRotate(activity);
        if (activity.videoControl != null) {
            activity.videoControl.updateRotate();
        }
        return true;
    }
}
