/*
 * Audio popup handler for three item ids: 0 opens a document picker for an audio file, 1 toggles
 * the separate audio track, and 2 opens the sync dialog. Other ids do nothing, and every call
 * returns true.
 */
package com.mycompany.app.video;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSub;

class VideoActivity$48 implements PopupMenu.OnMenuItemClickListener {
    public final VideoActivity activity;

    public VideoActivity$48(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        VideoActivity videoActivity;
        switch (menuItem.getItemId()) {
            case 0:
                // externalOpened is set before the picker is launched with request code 16, and it
                // stays set even if launching throws.
                activity.externalOpened = true;
                try {
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("audio/*");
                    intent.addFlags(65);
                    activity.launchForResult(16, intent);
                    // The controls are set to paused only when the launch did not throw.
                    if (activity.videoControl != null) {
                        activity.videoControl.setPaused(true);
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                break;
            case 1:
                videoActivity = activity;
                // The flag is flipped and saved, then the audio track is moved with seekRelative
                // to the current play position.
                PrefSub.mUseAudio = !PrefSub.mUseAudio;
                PrefSet.setBoolean(10, videoActivity.context, "mUseAudio", PrefSub.mUseAudio);
                if (activity.videoAudio != null) {
                    activity.videoAudio.seekRelative(activity.getPlayPosition());
                    break;
                }
                break;
            case 2:
                VideoActivity.showSyncDialog(activity, true);
                break;
        }
        return true;
    }
}
