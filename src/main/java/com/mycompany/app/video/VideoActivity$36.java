/*
 * Dismiss listener for the subtitle guide dialog that passes cleanup to activity.closeGuideSub.
 */
package com.mycompany.app.video;

import android.content.DialogInterface;

class VideoActivity$36 implements DialogInterface.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$36(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.closeGuideSub();
    }
}
