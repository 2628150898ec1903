/*
 * Handles the permission dialog's allow button. For each kind the user was asked about, it sets
 * the allow bit and clears the block bit. It then either requests missing system permissions,
 * keeping everything on the activity for later, or grants at once and saves the new masks.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

import com.mycompany.app.db.book.DbBookPms;

class WebViewActivity$283 implements View.OnClickListener
{
    public final WebViewActivity activity;
    public final PermissionRequest request;
    public final String url;
    public final GeolocationPermissions.Callback callback;

    public WebViewActivity$283(GeolocationPermissions.Callback callback, PermissionRequest request, WebViewActivity activity,
            String url) {
        this.activity = activity;
        this.request = request;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        activity.closePmsDialog();

        // 사용/차단 설정
        int newAllow = activity.pmsAllow;
        int newBlock = activity.pmsBlock;
        // For example, pmsAllow 0, pmsBlock 0x4 and only askMic give newAllow 0x4 and newBlock 0.
        if (activity.askCamera) {
            newAllow |= 0x2;
            newBlock &= (~0x2);
        }
        if (activity.askMic) {
            newAllow |= 0x4;
            newBlock &= (~0x4);
        }
        if (activity.askLocation) {
            newAllow |= 0x8;
            newBlock &= (~0x8);
        }

        // Camera and microphone together use code 1, each alone uses 2 or 3, and location uses 4
        // only when neither is requested.
        if (activity.reqCamera && activity.reqMic) {
            activity.pmsRequesting = WebViewActivity.requestPms(activity, 1);
        } else if (activity.reqCamera) {
            activity.pmsRequesting = WebViewActivity.requestPms(activity, 2);
        } else if (activity.reqMic) {
            activity.pmsRequesting = WebViewActivity.requestPms(activity, 3);
        } else if (activity.reqLocation) {
            activity.pmsRequesting = WebViewActivity.requestPms(activity, 4);
        }

        // While a system request is pending, the request, origin, callback and new masks wait on
        // the activity, and nothing is granted or saved here.
        if (activity.pmsRequesting) {
            activity.pmsRequest = request;
            activity.pmsOrigin = url;
            activity.pmsCallback = callback;
            activity.pmsNewAllow = newAllow;
            activity.pmsNewBlock = newBlock;
            return;
        }

        if (request != null) {
            request.grant(request.getResources());
        } else {
            // With no PermissionRequest, the geolocation callback answers allow without asking the
            // WebView to retain it.
            if (callback != null && !TextUtils.isEmpty(url)) {
                callback.invoke(url, true, false);
            }
        }

        DbBookPms.savePms(activity.context, newAllow, newBlock, activity.pmsPath);
    }
}
