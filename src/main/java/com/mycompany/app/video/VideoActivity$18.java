/*
 * Runnable that closes the activity by calling finish when it runs.
 */
package com.mycompany.app.video;

class VideoActivity$18 implements Runnable {
    public final VideoActivity activity;

    public VideoActivity$18(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
