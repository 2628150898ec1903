/*
 * Shows a snackbar reporting the outcome for a URL, choosing its text and actions from the URL,
 * the result type and the tab mode. An empty URL gets plain text with no actions. Result types 5
 * and 4 first hand the URL to the web view, and type 4 adds an action that deletes the stored item
 * through WebViewActivity$395$1. Any other type offers two actions for opening the URL another
 * way. Nothing runs unless rootView exists.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.dialog.DialogOpenType;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MySnackbar;

class WebViewActivity$395 implements Runnable {
    public final WebViewActivity activity;
    public final String url;
    public final int tabMode;
    public final int resultType;
    public final long itemId;
    public final String title;

    /**
     * The argument order differs from the field order: tabMode, resultType and itemId come first,
     * then activity, url and title.
     */
    public WebViewActivity$395(int tabMode, int resultType, long itemId, WebViewActivity activity, String url,
            String title) {
        this.activity = activity;
        this.url = url;
        this.tabMode = tabMode;
        this.resultType = resultType;
        this.itemId = itemId;
        this.title = title;
    }

    @Override
    public final void run() {
        WebViewActivity activity = this.activity;
        if (activity.rootView != null) {
            // Any snackbar already showing is dismissed first, so only this result's snackbar
            // remains.
            MainUtil.dismissSnackbar();
            if (TextUtils.isEmpty(this.url)) {
                int textRes;
                // Tab mode 1 selects its own text, and every other value falls to the second text.
                // The non-empty fallback branch below makes the same split.
                if (this.tabMode == 1) {
                    textRes = 2131887081;
                } else {
                    textRes = 2131887128;
                }

                // When a custom view is present, the snack-showing flag is set only for the
                // duration of the showSnackbar call and cleared right after it. The same bracket
                // wraps every branch below.
                if (activity.customView != null) {
                    MainUtil.setSnackShowing(activity, true);
                }

                MainUtil.showSnackbar(activity, activity.mainLayout, textRes, 0, 0, null);
                if (activity.customView != null) {
                    MainUtil.setSnackShowing(activity, false);
                }
            } else {
                // Type 5 passes the URL on and shows fixed text with no action buttons.
                if (this.resultType == 5) {
                    WebNestView webView = activity.webView;
                    if (webView != null) {
                        webView.onResultUrl(this.url);
                    }

                    if (activity.customView != null) {
                        MainUtil.setSnackShowing(activity, true);
                    }

                    MainUtil.showSnackbar(activity, activity.mainLayout, 2131886610, 0, 0, null);
                    if (activity.customView != null) {
                        MainUtil.setSnackShowing(activity, false);
                    }
                } else {
                    int textRes;
                    if (this.resultType == 4) {
                        WebNestView webView = activity.webView;
                        if (webView != null) {
                            webView.onResultUrl(this.url);
                        }

                        // Only the exact string "live" selects the alternate text; any other URL
                        // gets the default.
                        if ("live".equals(this.url)) {
                            textRes = 2131886671;
                        } else {
                            textRes = 2131887128;
                        }

                        if (activity.customView != null) {
                            MainUtil.setSnackShowing(activity, true);
                        }

                        // Only a first action label is given here, and WebViewActivity$395$1
                        // deletes the item when it is pressed.
                        MainUtil.showSnackbar(activity, activity.mainLayout, textRes, 2131887064, 0,
                                new WebViewActivity$395$1(this));
                        if (activity.customView != null) {
                            MainUtil.setSnackShowing(activity, false);
                        }
                    } else {
                        if (this.tabMode == 1) {
                            textRes = 2131887083;
                        } else {
                            textRes = 2131886420;
                        }

                        if (activity.customView != null) {
                            MainUtil.setSnackShowing(activity, true);
                        }

                        // Two action labels are passed: the first action tries to open the URL by
                        // type, and the second opens it through MainUtil.openUrl.
                        MainUtil.showSnackbar(activity, activity.mainLayout, textRes, 2131886939, 2131887135,
                                new MySnackbar.SnackbarListener() {
                                    @Override
                                    public final void onDismiss() {
                                    }

                                    @Override
                                    public final void onSecondAction() {
                                        WebViewActivity$395 outer = WebViewActivity$395.this;
                                        // Tab mode 0 opens with mode 0 and passes the title. Any
                                        // other tab mode opens with mode 4 and no title. Either
                                        // way, the returned launch result is kept in
                                        // mExternalLaunched.
                                        if (outer.tabMode == 0) {
                                            WebViewActivity activity = outer.activity;
                                            activity.mExternalLaunched = MainUtil.openUrl(0, activity, outer.url, null, outer.title);
                                        } else {
                                            WebViewActivity activity = outer.activity;
                                            activity.mExternalLaunched = MainUtil.openUrl(4, activity, outer.url, null, null);
                                        }
                                    }

                                    @Override
                                    public final void onFirstAction() {
                                        WebViewActivity$395 outer = WebViewActivity$395.this;
                                        WebViewActivity activity = outer.activity;
                                        String url = outer.url;
                                        String title = outer.title;
                                        // When openByType handles the URL, the activity is marked
                                        // as having launched externally. Otherwise a
                                        // DialogOpenType is shown for the URL, unless the activity
                                        // is closed or another dialog is already showing.
                                        if (MainUtil.openByType(activity, url, title, false, false)) {
                                            activity.mExternalLaunched = true;
                                        } else {
                                            if (activity.isClosed || activity.isDialogShowing()) {
                                                return;
                                            }

                                            // Any open-type dialog already up is dismissed before
                                            // the new one replaces it in openTypeDialog.
                                            // WebViewActivity$236 is notified when the new dialog
                                            // is dismissed.
                                            activity.dismissOpenTypeDialog();
                                            activity.openTypeDialog = new DialogOpenType(activity, url, false);
                                            activity.openTypeDialog.setOnDismissListener(new WebViewActivity$236(activity));
                                            activity.openTypeDialog.show();
                                        }
                                    }
                                });
                        if (activity.customView != null) {
                            MainUtil.setSnackShowing(activity, false);
                        }
                    }
                }
            }
        }
    }
}
