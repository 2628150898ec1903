/*
 * Handles play, save and remove actions from the video list dialog, each returning early when
 * webView is null or mediaUrl is empty. File items go to playMedia or saveMedia; other URLs go to
 * openMediaUrl, castMedia or openMedia.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.google.android.gms.cast.framework.Session;
import com.mycompany.app.dialog.DialogVideoList;
import com.mycompany.app.main.MainUtil;

class VideoPlayListener implements DialogVideoList.VideoListListener {
    private final WebViewActivity activity;

    VideoPlayListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPlay(String mediaUrl, String pageUrl, boolean music, boolean isFile) {
        if (activity.webView == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        // For a file the list dialog is closed before playMedia runs; other URLs go to
        // openMediaUrl with the dialog left open.
        if (isFile) {
            activity.closeVideoListDialog();
            activity.playMedia(mediaUrl, music);
        } else {
            activity.openMediaUrl(mediaUrl);
        }
    }

    @Override
    public void onItemSave(String mediaUrl, String pageUrl, boolean isFile) {
        if (activity.webView == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        if (isFile) {
            activity.saveMedia(mediaUrl, pageUrl);
            return;
        }
        Session session = activity.castSession;
        // Casting is used only when a session exists and reports connected; otherwise openMedia
        // gets the URL.
        if (session != null && session.isConnected()) {
            activity.castMedia(mediaUrl);
        } else {
            activity.openMedia(mediaUrl, null, true);
        }
    }

    @Override
    public void onItemRemove(String mediaUrl) {
        if (activity.webView == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        // The copied text is the URL after MainUtil.trimUrl.
        MainUtil.copyText(activity, "Copied URL", MainUtil.trimUrl(mediaUrl));
    }
}
