/*
 * Dismiss listener for the info dialog that hands cleanup to activity.closeInfoDialog.
 */
package com.mycompany.app.video;

import android.content.DialogInterface;

class VideoActivity$19 implements DialogInterface.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$19(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.closeInfoDialog();
    }
}
