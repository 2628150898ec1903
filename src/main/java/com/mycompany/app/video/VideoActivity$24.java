/*
 * Dismiss listener for the brightness dialog that passes cleanup to activity.closeBrightDialog.
 */
package com.mycompany.app.video;

import android.content.DialogInterface;

class VideoActivity$24 implements DialogInterface.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$24(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.closeBrightDialog();
    }
}
