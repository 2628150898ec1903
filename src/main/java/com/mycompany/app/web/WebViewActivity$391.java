/*
 * Builds the floating bar view once and attaches it full-size to the main layout, showing it only
 * when the hideFlt preference is off and canShowFlt() allows it. Its click listener opens a
 * DialogNewsMenu anchored to the tapped view. WebViewActivity$392 releases the view and clears
 * mFloatView, which is what lets this run build it again.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.dialog.DialogNewsMenu;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyBarView;
import com.mycompany.app.wview.WebFltView;

class WebViewActivity$391 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$391(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebViewActivity activity = this.activity;
        // Both checks make repeated runs harmless: an existing bar is kept, and no bar is built
        // before the layout exists.
        if (activity.mFloatView == null && activity.mainLayout != null) {
            try {
                activity.mFloatView = new WebFltView(activity, 1);
                activity.mFloatView.initView();
                if (!PrefZtwo.hideFlt && activity.canShowFlt()) {
                    // A bar request made before the view existed is honoured now. The flag is
                    // cleared so the bar is shown for that request only once.
                    if (activity.fltBarPending) {
                        activity.fltBarPending = false;
                        WebViewActivity.showFltBar(activity, true);
                    }

                    // 0 is View.VISIBLE and 8 is View.GONE.
                    activity.mFloatView.setVisibility(0);
                } else {
                    activity.mFloatView.setVisibility(8);
                }

                activity.mFloatView.setFltListener(new MyBarView.BarListener() {
                    @Override
                    public final void onBarClick(int position, View view, boolean isLong) {
                        // mFloatView is read again at click time because it may have been released
                        // and nulled after the listener was set.
                        WebViewActivity activity = WebViewActivity$391.this.activity;
                        WebFltView fltView = activity.mFloatView;
                        if (fltView == null) {
                            return;
                        }
                        if (fltView.isLocked) {
                            MainUtil.showToast(activity, 2131887367);
                        } else if (!activity.isClosed && !activity.isDialogShowing() && !activity.newsMenuClosing) {
                            activity.closeDownMenu();
                            if (view != null) {
                                WebFltView current = activity.mFloatView;
                                if (current != null) {
                                    // Hiding of the bar is blocked before the menu opens. The menu
                                    // receives the clicked view as its anchor and
                                    // WebViewActivity$155 as its callback.
                                    current.setHideBlocked(true);
                                }

                                activity.newsMenuClosing = false;
                                activity.mDownMenu = new DialogNewsMenu(activity.context, activity.mainLayout, view,
                                        activity.layoutMode, new WebViewActivity$155(activity));
                            }
                        }
                    }
                });
                // Passing -1 for both sizes is MATCH_PARENT. Any exception during setup is printed
                // and swallowed.
                activity.mainLayout.addView(activity.mFloatView, -1, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
