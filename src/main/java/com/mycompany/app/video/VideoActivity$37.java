/*
 * Native ad callbacks for the download-URL dialog: a loaded ad is handed to downUrlDialog when it
 * is non-null, a failed load is ignored, and a click on the ad closes the dialog.
 */
package com.mycompany.app.video;

import com.mycompany.app.view.MyAdNative;

class VideoActivity$37 implements MyAdNative.AdNativeListener {
    public final VideoActivity activity;

    public VideoActivity$37(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (activity.downUrlDialog != null) {
            activity.downUrlDialog.showNativeAd(activity.nativeAd);
        }
    }

    @Override
    public void onAdFailed() {
    }

    @Override
    public void onAdClicked() {
        activity.closeDownUrlDialog();
    }
}
