/*
 * Loads the video list on a background thread, trying loadVideoList a second time if the first
 * attempt throws, then posts to the activity's handler. There it takes videoList and videoIndex,
 * clears them, and shows either a toast for an empty result or a DialogVideoList backed by
 * VideoPlayListener. musicMode and videoLoading are reset at the end whether or not a dialog is
 * shown.
 */
package com.mycompany.app.web;

import android.os.Handler;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogVideoList;
import com.mycompany.app.main.MainUtil;

import java.util.ArrayList;

class VideoListLoadThread extends Thread {
    private final WebViewActivity activity;

    VideoListLoadThread(final WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            WebViewActivity.loadVideoList(activity);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                WebViewActivity.loadVideoList(activity);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        Handler handler = activity.handler;
        // Without a handler the posted task never runs, so this thread leaves musicMode and
        // videoLoading unchanged.
        if (handler == null) { return; }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read first because musicMode is reset at the end of this task in every case.
                boolean music = activity.musicMode;
                if (activity.webView != null && !activity.isClosed &&
                        !activity.isClosing()) {
                    activity.closeVideoListDialog();
                    ArrayList list = activity.videoList;
                    int index = activity.videoIndex;
                    activity.videoList = null;
                    activity.videoIndex = 0;
                    if (list == null || list.isEmpty()) {
                        MainUtil.showToast(activity, R.string.no_media_list);
                    } else {
                        // With a custom view showing, fullExited is set and immersive mode is
                        // applied before the dialog appears.
                        if (activity.customView != null) {
                            activity.fullExited = true;
                            MainUtil.setImmersive(activity, true);
                        }
                        activity.videoListDialog = new DialogVideoList(activity, activity.pageUrl, list, index, music,
                                activity.dialogMode, new VideoPlayListener(activity));
                        activity.videoListDialog.setOnDismissListener(new VideoListDismissListener(activity));
                        activity.videoListDialog.show();
                    }
                }

                activity.musicMode = false;
                activity.videoLoading = false;
            }
        });
    }
}
