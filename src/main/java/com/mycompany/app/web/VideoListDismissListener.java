/*
 * On dismissal, closes the video list dialog, calls updateDownIcon with true, then calls
 * restoreFullView, in that order.
 */
package com.mycompany.app.web;

import android.content.DialogInterface;

class VideoListDismissListener implements DialogInterface.OnDismissListener {
    private final WebViewActivity activity;

    VideoListDismissListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.closeVideoListDialog();
        activity.updateDownIcon(true);
        activity.restoreFullView();
    }
}
