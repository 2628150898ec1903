/*
 * Dismiss listener for the download settings dialog that passes cleanup to activity.closeSetDown.
 */
package com.mycompany.app.video;

import android.content.DialogInterface;

class VideoActivity$32 implements DialogInterface.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$32(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.closeSetDown();
    }
}
