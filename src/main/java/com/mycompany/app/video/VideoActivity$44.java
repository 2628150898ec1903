/*
 * Speed popup handler: it maps the item id to a speed in WebVideoFull.SPEED_VALUES, returns early
 * if that equals playSpeed, and otherwise stores it and calls setPlaySpeed on a new thread, so the
 * menu click returns at once.
 */
package com.mycompany.app.video;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.web.WebVideoFull;

class VideoActivity$44 implements PopupMenu.OnMenuItemClickListener {
    public final VideoActivity activity;

    public VideoActivity$44(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Ids wrap modulo 8, so an id of 10 reads entry 2.
        float speed = WebVideoFull.SPEED_VALUES[menuItem.getItemId() % 8];
        // Choosing the current speed starts no thread.
        if (Float.compare(activity.playSpeed, speed) == 0) {
            return true;
        }
        activity.playSpeed = speed;
        final VideoActivity videoActivity = activity;
        new Thread() {
            @Override
            public void run() {
                VideoActivity.setPlaySpeed(videoActivity, videoActivity.playSpeed);
            }
        }.start();
        return true;
    }
}
