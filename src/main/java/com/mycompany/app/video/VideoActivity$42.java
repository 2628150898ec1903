/*
 * Aspect-ratio popup handler: it stores the chosen ratio index in PrefVideo.mRatio2 and in
 * preferences, clears customRatio, and reapplies the ratio through setVideoRatio. It always
 * returns true.
 */
package com.mycompany.app.video;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainConst;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;

class VideoActivity$42 implements PopupMenu.OnMenuItemClickListener {
    public final VideoActivity activity;

    public VideoActivity$42(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Item ids wrap around the ratio table length, so with 5 ratios an id of 7 selects index
        // 2.
        int itemId = menuItem.getItemId() % MainConst.VIDEO_RATIOS.length;
        // Choosing the current ratio changes nothing unless a custom ratio is active.
        if (PrefVideo.mRatio2 == itemId && !activity.customRatio) {
            return true;
        }
        PrefVideo.mRatio2 = itemId;
        PrefSet.setInt(activity.context, 13, itemId, "mRatio2");
        activity.customRatio = false;
        // customRatio is cleared before setVideoRatio runs, so the call sees the stored index
        // rather than a custom ratio.
        VideoActivity.setVideoRatio(activity, true);
        return true;
    }
}
