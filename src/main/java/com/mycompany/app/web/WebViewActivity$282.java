/*
 * Loads the saved camera, microphone and location choices for the current site, then settles a
 * WebView permission request on the UI thread. The saved allow and block bits decide which system
 * permissions still need requesting and which choices still need the user. If the saved answer
 * covers the request, it is granted or denied at once. Otherwise a bottom dialog asks the user,
 * and its allow and block buttons finish the request using the pms, req and ask fields left on the
 * activity.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.widget.TextView;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookPms;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;

class WebViewActivity$282 extends Thread
{
    public final WebViewActivity activity;
    public final PermissionRequest request;
    public final GeolocationPermissions.Callback callback;
    public final String url;

    public WebViewActivity$282(GeolocationPermissions.Callback callback,
                        PermissionRequest request, WebViewActivity activity,
                        String url) {
        this.activity = activity;
        this.request = request;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void run() {
        Context context = activity.context;
        // pmsPath keys the saved row. With no context or an empty path, no query runs and both
        // masks come from a fresh ChildItem's defaults.
        String path = activity.pmsPath;
        MainItem.ChildItem childItem = null;
        if (context != null && !TextUtils.isEmpty(path)) {
            String[] columns = {"_allow", "_block"};
            String[] args = {path};
            int allow = 0;
            int block;
            Cursor cursor = null;
            try {
                // Only the first matching row is read. When no row matches, both masks are 0, and
                // a thrown query leaves block at 0.
                cursor = DbUtil.query(DbBookPms.getInstance(context).getWritableDatabase(), "DbBookPms_table",
                        columns, "_path=?", args, null);
                if (cursor != null && cursor.moveToFirst()) {
                    allow = cursor.getInt(cursor.getColumnIndex("_allow"));
                    block = cursor.getInt(cursor.getColumnIndex("_block"));
                } else {
                    allow = 0;
                    block = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                block = 0;
            }
            if (cursor != null) {
                cursor.close();
            }
            childItem = new MainItem.ChildItem();
            childItem.allow = allow;
            childItem.block = block;
        }
        if (childItem == null) {
            childItem = new MainItem.ChildItem();
        }
        // The masks are stored on the activity so the allow and block handlers can update and save
        // them after the user answers.
        activity.pmsAllow = childItem.allow;
        activity.pmsBlock = childItem.block;

        int allowCam = activity.pmsAllow;
        int allowMic = activity.pmsAllow;
        int allowLoc = activity.pmsAllow;
        // The code reads bit 0x2 as camera, 0x4 as microphone and 0x8 as location in both masks;
        // for example, allow 0xA gives camera 1, microphone 0 and location 1.
        allowCam = ((allowCam & 0x2) == 0x2) ? 1 : 0;
        allowMic = ((allowMic & 0x4) == 0x4) ? 1 : 0;
        allowLoc = ((allowLoc & 0x8) == 0x8) ? 1 : 0;

        int blockCam = activity.pmsBlock;
        int blockMic = activity.pmsBlock;
        int blockLoc = activity.pmsBlock;
        blockCam = ((blockCam & 0x2) == 0x2) ? 1 : 0;
        blockMic = ((blockMic & 0x4) == 0x4) ? 1 : 0;
        blockLoc = ((blockLoc & 0x8) == 0x8) ? 1 : 0;

        // a saved choice exists when the site was either allowed or blocked
        int savedCam = (allowCam == 1 || blockCam == 1) ? 1 : 0;
        int savedMic = (allowMic == 1 || blockMic == 1) ? 1 : 0;
        int savedLoc = (allowLoc == 1 || blockLoc == 1) ? 1 : 0;

        // A req flag is true only when the page needs that kind, its block bit is not set and
        // MainUtil.needPermission returns true, so a blocked kind is never requested from the
        // system.
        activity.reqCamera = activity.needCamera && blockCam != 1
                && MainUtil.needPermission(activity.context, 0x2);
        activity.reqMic = activity.needMic && blockMic != 1
                && MainUtil.needPermission(activity.context, 0x3);
        activity.reqLocation = activity.needLocation && blockLoc != 1
                && MainUtil.needPermission(activity.context, 0x4);

        // An ask flag also covers a needed kind with neither bit saved, so the user is asked even
        // when no system request is required.
        activity.askCamera = activity.reqCamera || (activity.needCamera && savedCam != 1);
        activity.askMic = activity.reqMic || (activity.needMic && savedMic != 1);
        activity.askLocation = activity.reqLocation || (activity.needLocation && savedLoc != 1);

        // With no webView or mainLayout the method returns without answering the request or
        // showing anything.
        if (activity.webView == null) {
            return;
        }
        View view = activity.mainLayout;
        if (view == null) {
            return;
        }

        // The reassigned locals are copied into final ones because the lambda may only capture
        // effectively final variables.
        final int allowCamFinal = allowCam;
        final int allowMicFinal = allowMic;
        final int allowLocFinal = allowLoc;
        // The decision and any dialog run through the layout's message queue, so the dialog is
        // built on the UI thread.
        view.post(() -> {
            if (!activity.needCamera && !activity.needMic) {
                // location only: answer with the saved choice unless the user must be asked
                if (activity.needLocation && !activity.askLocation) {
                    // The false third argument tells the WebView not to retain this answer itself.
                    callback.invoke(url, allowLocFinal == 1, false);
                    return;
                }
            } else if (!activity.askCamera && !activity.askMic) {
                // camera or microphone already decided: apply the saved choice
                boolean permit = false;
                // When both kinds are needed, both allow bits must be set; one missing allow bit
                // denies the whole request.
                if (activity.needCamera && activity.needMic) {
                    permit = (allowCamFinal == 1 && allowMicFinal == 1);
                } else if (activity.needCamera) {
                    permit = (allowCamFinal == 1);
                } else if (activity.needMic) {
                    permit = (allowMicFinal == 1);
                }

                if (permit) {
                    // grant hands back every resource the page asked for; no partial grant is made
                    // here.
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
                return;
            }

            // If a dialog is already showing it is left alone, so only one permission dialog
            // appears at a time.
            if (activity.webView == null || activity.pmsDialog != null) {
                return;
            }

            activity.closePmsDialog();

            View dialogView = View.inflate(activity,
                    2131492973, null);
            TextView siteText = dialogView.findViewById(2131297058);
            TextView titleText = dialogView.findViewById(2131297055);
            TextView boldText = dialogView.findViewById(2131297056);

            TextView allowText = dialogView.findViewById(2131296378);
            MyLineText blockText = dialogView.findViewById(2131296486);

            // The title line is shown only for a non-empty page title. The site line prefers the
            // host over the full URL.
            String titleStr = activity.webView.getTitle();
            if (!TextUtils.isEmpty(titleStr)) {
                TextView titleView = dialogView.findViewById(2131297057);
                if (MainApp.isDarkMode) {
                    titleView.setTextColor(-328966);
                } else {
                    titleView.setTextColor(-16777216);
                }
                titleView.setText(titleStr);
                titleView.setVisibility(View.VISIBLE);
            }
            String siteStr = activity.webView.getUrl();
            String hostStr = MainUtil.getHost(siteStr);
            if (!TextUtils.isEmpty(hostStr)) {
                siteText.setText(hostStr);
            } else {
                siteText.setText(siteStr);
            }
            titleText.setText(2131887167);

            String tempStr = null;
            if (activity.needCamera && activity.needMic) {
                // With camera and microphone both needed, the labels combine so the bold line
                // reads "[ A ]  [ B ]" once the outer brackets below are added.
                tempStr = activity.getString(2131886238) + " ] " +
                        " [ " + activity.getString(2131886177);
            } else if (activity.needCamera) {
                tempStr = activity.getString(2131886238);
            } else if (activity.needMic) {
                tempStr = activity.getString(2131886177);
            } else if (activity.needLocation) {
                tempStr = activity.getString(2131886677);
            }
            boldText.setText("[ " + tempStr + " ]");
            // Text colors and button backgrounds switch on MainApp.isDarkMode.
            if (MainApp.isDarkMode) {
                siteText.setTextColor(-328966);
                titleText.setTextColor(-328966);
                boldText.setTextColor(-328966);
                allowText.setBackgroundResource(2131232051);
                blockText.setBackgroundResource(2131232051);
                allowText.setTextColor(-328966);
                blockText.setTextColor(-328966);
            } else {
                siteText.setTextColor(-16777216);
                titleText.setTextColor(-16777216);
                boldText.setTextColor(-16777216);
                allowText.setBackgroundResource(2131232050);
                blockText.setBackgroundResource(2131232050);
                allowText.setTextColor(-14784824);
                blockText.setTextColor(-14784824);
            }
            // Both buttons get the same callback, request and url, so whichever is tapped finishes
            // this request.
            allowText.setOnClickListener(new WebViewActivity$283(callback, request, activity, url));
            blockText.setOnClickListener(new WebViewActivity$284(callback, request, activity, url));

            activity.pmsDialog = new MyDialogBottom(activity);
            activity.pmsDialog.setContentView(dialogView);
            // The dismiss listener calls closePmsDialog however the sheet is dismissed.
            activity.pmsDialog.setOnDismissListener(new WebViewActivity$285(activity));
            activity.pmsDialog.show();
        });
    }
}
