/*
 * When the download guide dialog is dismissed, closes the guide and then shows the download
 * dialog, in that order.
 */
package com.mycompany.app.video;

import android.content.DialogInterface;

class VideoActivity$28 implements DialogInterface.OnDismissListener {
    public final VideoActivity activity;

    public VideoActivity$28(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activity.closeGuideDown();
        activity.showDownDialog();
    }
}
