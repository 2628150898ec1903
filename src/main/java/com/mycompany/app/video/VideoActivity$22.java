/*
 * Dismiss listener for the volume dialog that passes cleanup to activity.closeVolumeDialog.
 */
package com.mycompany.app.video;

import android.content.DialogInterface;

class VideoActivity$22 implements DialogInterface.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$22(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.closeVolumeDialog();
    }
}
