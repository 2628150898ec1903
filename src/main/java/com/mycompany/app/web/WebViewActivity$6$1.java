/*
 * Adjusts window and bar layout when run, unless the activity is closing. On Android 11 and later,
 * with fitSystem off, it sets decor fitting. It then hides or keeps the bar frame, refreshes the
 * system bars and the floating TTS view, and fires onFirstShow once outside full screen. Finally
 * it reapplies the bar state and, when noBottomMargin is on, moves the web frame's bottom margin
 * into savedBottomMargin.
 */
package com.mycompany.app.web;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.view.MyBarFrame;

class WebViewActivity$6$1 implements Runnable {
    public final WebViewActivity$6 parent;

    public WebViewActivity$6$1(WebViewActivity$6 webViewActivity$6) {
        this.parent = webViewActivity$6;
    }

    @Override
    public final void run() {
        if (!this.parent.activity.isClosing()) {
            if (!(PrefWeb.fitSystem || Build.VERSION.SDK_INT < 30)) {
                MainUtil.setDecorFits(this.parent.activity.getWindow(), true);
            }
            MyBarFrame myBarFrame = this.parent.activity.barFrame;
            if (myBarFrame != null) {
                // In full screen or with a custom view, the frame is hidden only when isBarHidden
                // says so; in the normal layout it is always set to 8 (View.GONE) here.
                if (this.parent.activity.fullScreen || this.parent.activity.customView != null) {
                    if (this.parent.activity.isBarHidden()) {
                        this.parent.activity.barFrame.setVisibility(8);
                    }
                } else {
                    myBarFrame.setVisibility(8);
                }
                this.parent.activity.updateBarLayout();
            }
            this.parent.activity.updateSystemBars();
            if (PrefTts.ttsFloat) {
                this.parent.activity.showTtsView(false);
            }
            // firstShown makes onFirstShow fire only once, and never while in full screen.
            if (!this.parent.activity.fullScreen && !this.parent.activity.firstShown) {
                this.parent.activity.firstShown = true;
                this.parent.activity.onFirstShow();
            }
            if (!this.parent.activity.fullScreen) {
                this.parent.activity.applyBarState(this.parent.activity.hideBars);
            }
            // Reset first, so a margin saved earlier does not survive when the option is off or
            // the margin is already 0.
            this.parent.activity.savedBottomMargin = 0;
            if (!PrefWeb.noBottomMargin) {
                return;
            }
            View view = this.parent.activity.webFrame;
            if (view != null) {
                // The cast requires webFrame's layout params to be CoordinatorLayout.LayoutParams;
                // any other kind would throw ClassCastException.
                ViewGroup.MarginLayoutParams marginLayoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
                if (marginLayoutParams != null) {
                    int bottomMargin = marginLayoutParams.bottomMargin;
                    // Example: a bottom margin of 56 is stored in savedBottomMargin and replaced
                    // by 0, and then the frame is laid out again.
                    if (bottomMargin != 0) {
                        this.parent.activity.savedBottomMargin = bottomMargin;
                        marginLayoutParams.bottomMargin = 0;
                        this.parent.activity.webFrame.requestLayout();
                        this.parent.activity.webFrame.refreshLayout();
                    }
                }
            }
        }
    }
}
