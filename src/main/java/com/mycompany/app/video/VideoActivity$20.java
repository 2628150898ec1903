/*
 * Reports the result of a URL lookup with a snackbar on mainView, chosen from url and mode. An
 * empty url or mode 5 gives a message-only snackbar. Mode 4 gives a one-action snackbar that can
 * cancel a background task. Any other mode offers to download the url or open it externally. The
 * shown snackbar is kept in activity.snackbar and cleared again when it hides.
 */
package com.mycompany.app.video;

import android.text.TextUtils;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MySnackbar;

class VideoActivity$20 implements Runnable {
    public final VideoActivity activity;
    public final String url;
    /**
     * Modes 4 and 5 pick their own snackbars, and every other value gets the download/open one.
     */
    public final int mode;
    /**
     * A value of -1 means there is no task, so the cancel action skips it.
     */
    public final long taskId;
    public final String title;

    public VideoActivity$20(int mode, long taskId, VideoActivity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.mode = mode;
        this.taskId = taskId;
        this.title = title;
    }

    @Override
    public void run() {
        if (activity.mainView != null) {
            // Any toast is dismissed first so that only the snackbar is shown.
            MainUtil.dismissToast();
            if (TextUtils.isEmpty(url)) {
                // Each branch calls setSnackShowing(true) before showSnackbar and
                // setSnackShowing(false) after it.
                MainUtil.setSnackShowing(activity, true);
                MainUtil.showSnackbar(activity, activity.mainView, 2131887128, 0, 0, null);
                MainUtil.setSnackShowing(activity, false);
                return;
            } else if (mode == 5) {
                MainUtil.setSnackShowing(activity, true);
                MainUtil.showSnackbar(activity, activity.mainView, 2131886610, 0, 0, null);
                MainUtil.setSnackShowing(activity, false);
                return;
            } else {
                MainUtil.setSnackShowing(activity, true);
                VideoActivity videoActivity;
                if (mode == 4) {
                    int message = 2131887128;
                    // A url equal to "live" swaps the message and keeps the same action label.
                    if ("live".equals(url)) {
                        message = 2131886671;
                    }
                    videoActivity = activity;
                    videoActivity.snackbar = MainUtil.showSnackbar(videoActivity, activity.mainView, message, 2131887064, 0, new MySnackbar.SnackbarListener() {
                        @Override
                        public void onSecondAction() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onFirstAction() {
                            // With taskId -1 this action starts no thread.
                            if (taskId != -1) {
                                // The task is cancelled on a background thread.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // If getApp returns null, no cancel is sent.
                                        MainApp app = MainApp.getApp(activity.context);
                                        if (app != null) {
                                            app.cancelTask(taskId);
                                        }
                                    }
                                }.start();
                            }
                        }
                    });
                } else {
                    videoActivity = activity;
                    videoActivity.snackbar = MainUtil.showSnackbar(videoActivity, activity.mainView, 2131886420, 2131886939, 2131887135, new MySnackbar.SnackbarListener() {
                        @Override
                        public void onFirstAction() {
                            VideoActivity videoActivity = activity;
                            // externalOpened records whether the download hand-off reported
                            // success.
                            videoActivity.externalOpened = MainUtil.downloadUrl(videoActivity, url, title, true, false);
                        }

                        @Override
                        public void onSecondAction() {
                            VideoActivity videoActivity = activity;
                            videoActivity.externalOpened = MainUtil.openUrl(0, videoActivity, url, null, title);
                            // Playback pauses only when the url was opened, so a failed open
                            // leaves it playing.
                            if (activity.externalOpened) {
                                activity.pausePlayer(true);
                            }
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                MainUtil.setSnackShowing(activity, false);
                // The hide listener clears the field, so activity.snackbar does not keep pointing
                // at a hidden snackbar.
                if (activity.snackbar != null) {
                    activity.snackbar.setListener(new MySnackbar.SnackHideListener() {
                        @Override
                        public void onHide() {
                            activity.snackbar = null;
                        }
                    });
                }
            }
        }
    }
}
