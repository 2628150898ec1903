/*
 * Handles video list item actions by downloading or copying the media URL; onItemSave does
 * nothing. Both active handlers return early when webView is null or mediaUrl is empty.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.dialog.DialogVideoList;
import com.mycompany.app.main.MainUtil;

class VideoListSaveListener implements DialogVideoList.VideoListListener {
    private final WebViewActivity activity;

    VideoListSaveListener(final WebViewActivity activity) {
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
        // downReferer holds the page URL only for the duration of the downloadFile call and is
        // cleared right after it returns.
        activity.downReferer = pageUrl;
        activity.downloadFile(mediaUrl, null, null, 0L, 0, null, true);
        activity.downReferer = null;
    }

    @Override
    public void onItemSave(String mediaUrl, String pageUrl, boolean isFile) {}

    @Override
    public void onItemRemove(String mediaUrl) {
        if (activity.webView == null) {
            return;
        }
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        // The media URL is copied as given, without trimming.
        MainUtil.copyText(activity, "Copied URL", mediaUrl);
    }
}
