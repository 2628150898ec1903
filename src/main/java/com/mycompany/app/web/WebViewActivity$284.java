/*
 * Handles the permission dialog's block button. For each kind the user was asked about, it clears
 * the allow bit and sets the block bit. It then denies the request or answers the geolocation
 * callback with false, and saves the masks for pmsPath.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

import com.mycompany.app.db.book.DbBookPms;

class WebViewActivity$284 implements View.OnClickListener
{
    public final WebViewActivity activity;
    public final PermissionRequest request;
    public final GeolocationPermissions.Callback callback;
    public final String url;

    public WebViewActivity$284(GeolocationPermissions.Callback callback, PermissionRequest request, WebViewActivity activity,
            String url) {
        this.activity = activity;
        this.request = request;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        activity.closePmsDialog();

        // 사용/차단 설정
        int newAllow = activity.pmsAllow;
        int newBlock = activity.pmsBlock;
        // For example, pmsAllow 0xA with only askLocation gives newAllow 0x2, and 0x8 is added to
        // the old block bits.
        if (activity.askCamera) {
            newAllow &= (~0x2);
            newBlock |= 0x2;
        }
        if (activity.askMic) {
            newAllow &= (~0x4);
            newBlock |= 0x4;
        }
        if (activity.askLocation) {
            newAllow &= (~0x8);
            newBlock |= 0x8;
        }

        // Unlike the allow button, no system permission request is made, so the answer is given
        // and saved at once.
        if (request != null) {
            request.deny();
        } else {
            if (callback != null && !TextUtils.isEmpty(url)) {
                callback.invoke(url, false, false);
            }
        }

        DbBookPms.savePms(activity.context, newAllow, newBlock, activity.pmsPath);
    }
}
