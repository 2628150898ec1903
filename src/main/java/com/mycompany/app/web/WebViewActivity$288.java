/*
 * Runs on a worker thread to decide whether to offer saving a login captured from a page. It takes
 * the pending check values from the activity, clears them, and stops when the page path was
 * declined before or when the pass database already holds the same record for the current secret
 * mode. Otherwise it hands the values over through the info fields and posts a runnable that, on
 * the UI thread, opens a DialogPassInfo wired to WebViewActivity$289 and WebViewActivity$290.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookPass;
import com.mycompany.app.dialog.DialogPassInfo;
import com.mycompany.app.pref.PrefSync;

    class WebViewActivity$288 extends Thread {
        public final WebViewActivity activity;

        public WebViewActivity$288(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            WebViewActivity main = this.activity;
            String path = main.mCheckPassPath;
            String user = main.mCheckPassUser;
            String pass = main.mCheckPassValue;
            String extra = main.mCheckPassExtra;
            // Cleared right after copying, so each captured set is taken by one run only.
            main.mCheckPassPath = null;
            main.mCheckPassUser = null;
            main.mCheckPassValue = null;
            main.mCheckPassExtra = null;
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(user) && !TextUtils.isEmpty(pass)) {
                // the user already declined saving for this page
                if (path.equals(this.activity.mSkipPassPath)) {
                    return;
                }
                // look for the same login already stored in the current mode
                boolean saved = false;
                Context context = this.activity.context;
                if (context != null) {
                    Cursor cursor = null;
                    // All four columns must match; for example, a login stored with _secret "0"
                    // does not count while secretMode is on, because the query compares _secret
                    // against "1".
                    String[] args = {PrefSync.secretMode ? "1" : "0", path, user, pass};
                    try {
                        cursor = DbUtil.query(DbBookPass.getInstance(context).getWritableDatabase(), "DbBookPass_table", null,
                                "_secret=? AND _path=? AND _user_val=? AND _pass_val=?", args, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            saved = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (saved) {
                    return;
                }

                // The runnable below reads these fields when it runs, not the locals, so it shows
                // whatever values they hold by then.
                this.activity.mInfoPassPath = path;
                this.activity.mInfoPassUser = user;
                this.activity.mInfoPassValue = pass;
                this.activity.mInfoPassExtra = extra;
                if (this.activity.webView == null) {
                    return;
                }

                View layout = this.activity.mainLayout;
                if (layout == null) {
                    return;
                }

                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        WebViewActivity act = WebViewActivity$288.this.activity;
                        String infoPath = act.mInfoPassPath;
                        String infoUser = act.mInfoPassUser;
                        String infoPass = act.mInfoPassValue;
                        String infoExtra = act.mInfoPassExtra;
                        act.mInfoPassPath = null;
                        act.mInfoPassUser = null;
                        act.mInfoPassValue = null;
                        act.mInfoPassExtra = null;
                        // The offer appears only while the activity is not paused and no other
                        // dialog is up; any earlier pass dialog is closed before the new one
                        // replaces mDialogPassInfo.
                        if (!act.paused) {
                            if (!act.isDialogShowing()) {
                                act.closePassInfoDialog();
                                if (!TextUtils.isEmpty(infoPath) && !TextUtils.isEmpty(infoUser) && !TextUtils.isEmpty(infoPass)) {
                                    act.mDialogPassInfo = new DialogPassInfo(act, 0L, infoPath, infoUser, infoPass, infoExtra, new WebViewActivity$289(act));
                                    act.mDialogPassInfo.setOnDismissListener(new WebViewActivity$290(act));
                                    act.mDialogPassInfo.show();
                                }

                            }
                        }
                    }
                };
                layout.post(r);
            }
        }
    }
