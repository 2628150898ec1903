/*
 * Gesture listener that turns flings on the web view into tab and history actions. onFling first
 * checks swipeDir, where 3 handles a vertical tab-down move in any tab mode. With tabMode 0,
 * horizontal flings switch tabs when history runs out, or go back and forward through the
 * navigation arrows. In other tab modes, swipeDir 1 and 2 slide or close the tab. Any other
 * direction runs the configured swipe-up or swipe-down action when gestureActive is set, or else a
 * pending touch action. Velocity thresholds come from getSwipeDistance, which scales with the
 * per-zone sensitivity from getSensitivity.
 */
package com.mycompany.app.web;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.setting.SettingSwipe;
import com.mycompany.app.view.MyScrollNavi;

class WebViewActivity$404 extends GestureDetector.SimpleOnGestureListener {
    public final WebViewActivity activity;

    public WebViewActivity$404(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * gestureType 1 to 4 (top, bottom, left, right zone) pick their own swipe sensitivity; any
     * other value uses the centre's.
     */
    public final int getSensitivity() {
        int type = this.activity.gestureType;
        if (type == 1) {
            return PrefZtwo.mSenseTop2;
        }
        if (type == 2) {
            return PrefZtwo.mSenseBot2;
        }
        if (type == 3) {
            return PrefZtwo.mSenseLeft2;
        }
        if (type == 4) {
            return PrefZtwo.mSenseRight2;
        }
        return PrefZtwo.mSenseCenter2;
    }

    /**
     * Returns a fling-velocity threshold that is compared with velocityX in pixels per second and
     * falls as sensitivity rises. Examples: 200 gives 10; 150 gives 5 × 50 + 10 = 260; 100 gives
     * 510. Below 100 the linear part is also multiplied by 2.1 − s/100, so 50 gives 1.6 × 750 + 10
     * = 1210 and 0 gives 2110.
     */
    public final int getSwipeDistance() {
        int sensitivity = getSensitivity();
        if (sensitivity == 200) {
            return 10;
        }
        if (sensitivity < 100) {
            float base = 10;
            return Math.round((2.1F - sensitivity / 100.0F) * (base / 2.0F * (200 - sensitivity)) + base);
        }
        float base = 10;
        return Math.round(base / 2.0F * (200 - sensitivity) + base);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        WebViewActivity activity = this.activity;
        if (activity.webFrame != null) {
            WebView webView = activity.webView;
            if (webView != null) {
                int swipeDir = activity.swipeDir;
                // A downward fling faster than 1800 px/s moves the tab down from its current Y,
                // and anything slower resets the swipe. This path returns before the gesture
                // fields at the end are reset.
                if (swipeDir == 3) {
                    if (velocityY > 1800.0F) {
                        WebNestFrame nestFrame = activity.nestFrame;
                        if (nestFrame != null) {
                            activity.moveTabDown(nestFrame.getTabY(), true);
                        }
                    } else {
                        activity.resetSwipe(swipeDir);
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                if (activity.tabMode == 0) {
                    boolean noBack;
                    boolean noForward;
                    // a zone set to back and forward only (SettingSwipe) does not switch tabs
                    if (PrefZtwo.swipeNavi && SettingSwipe.getZoneMode(activity.gestureType) != 1) {
                        // When history is exhausted in the swipe's direction, the fling switches
                        // tabs instead of navigating. canSwipe and the velocity threshold must
                        // both pass, otherwise the swipe is cancelled.
                        noBack = !webView.canGoBack();
                        noForward = !activity.webView.canGoForward();
                        int dir = activity.swipeDir;
                        // Direction 1 needs a positive velocityX above the threshold, and
                        // direction 2 a negative one below its negation. isRtl mirrors the history
                        // check and the tab target, so in LTR a direction 1 fling with no back
                        // history shows the previous tab.
                        if (dir == 1) {
                            if (activity.isRtl) {
                                if (noForward) {
                                    if (activity.canSwipe() && velocityX > getSwipeDistance()) {
                                        activity.showNextTab(0.0F, true);
                                    } else {
                                        activity.cancelNavSwipe(activity.swipeDir);
                                    }
                                }
                            } else if (noBack) {
                                if (activity.canSwipe() && velocityX > getSwipeDistance()) {
                                    activity.showPrevTab(0.0F, true);
                                } else {
                                    activity.cancelNavSwipe(activity.swipeDir);
                                }
                            }
                        } else if (dir == 2) {
                            if (activity.isRtl) {
                                if (noBack) {
                                    if (activity.canSwipe() && velocityX < -getSwipeDistance()) {
                                        activity.showPrevTab(0.0F, true);
                                    } else {
                                        activity.cancelNavSwipe(activity.swipeDir);
                                    }
                                }
                            } else if (noForward) {
                                if (activity.canSwipe() && velocityX < -getSwipeDistance()) {
                                    activity.showNextTab(0.0F, true);
                                } else {
                                    activity.cancelNavSwipe(activity.swipeDir);
                                }
                            }
                        }
                    } else {
                        // Without tab switching both flags stay false, so the history block below
                        // may always try back and forward.
                        noBack = false;
                        noForward = false;
                    }
                    // Sensitivity of 100 or more skips the horizontal-dominance check, while below
                    // 100 a fling must be more horizontal than vertical. Because noBack and
                    // noForward gate this block, a fling handled by the tab-switch block above
                    // never also navigates.
                    if (getSensitivity() >= 100 || Math.abs(velocityX) > Math.abs(velocityY)) {
                        int dir = activity.swipeDir;
                        if (dir == 1) {
                            if (activity.isRtl) {
                                if (!noForward) {
                                    // History moves only while the matching navigation arrow view
                                    // is showing.
                                    MyScrollNavi naviLeft = activity.naviLeft;
                                    if (naviLeft != null && naviLeft.isShowing() && velocityX > getSwipeDistance()) {
                                        activity.goForward();
                                    }
                                }
                            } else if (!noBack) {
                                MyScrollNavi naviLeft = activity.naviLeft;
                                if (naviLeft != null && naviLeft.isShowing() && velocityX > getSwipeDistance()) {
                                    activity.goBack();
                                }
                            }
                        } else if (dir == 2) {
                            if (activity.isRtl) {
                                if (!noBack) {
                                    MyScrollNavi naviRight = activity.naviRight;
                                    if (naviRight != null && naviRight.isShowing() && velocityX < -getSwipeDistance()) {
                                        activity.goBack();
                                    }
                                }
                            } else if (!noForward) {
                                MyScrollNavi naviRight = activity.naviRight;
                                if (naviRight != null && naviRight.isShowing() && velocityX < -getSwipeDistance()) {
                                    activity.goForward();
                                }
                            }
                        }
                    }
                } else if (swipeDir == 1) {
                    WebNestFrame nestFrame = activity.nestFrame;
                    // When the tab is offset (tabX > 0) and the positive fling is fast enough, RTL
                    // slides the tab list and LTR closes the tab with mode 2 or 4 depending on
                    // tabLeftSide; any other case resets the swipe.
                    if (nestFrame != null && nestFrame.tabX > 0.0F && velocityX > getSwipeDistance()) {
                        if (activity.isRtl) {
                            activity.slideTabList(0.0F, true);
                        } else if (activity.tabLeftSide) {
                            activity.closeTab(0.0F, 2, true);
                        } else {
                            activity.closeTab(0.0F, 4, true);
                        }
                    } else {
                        activity.resetSwipe(activity.swipeDir);
                    }
                } else if (swipeDir == 2) {
                    WebNestFrame nestFrame = activity.nestFrame;
                    // Mirror of the case above for a negative velocityX: here RTL closes the tab
                    // and LTR slides the tab list.
                    if (nestFrame != null && nestFrame.tabX > 0.0F && velocityX < -getSwipeDistance()) {
                        if (activity.isRtl) {
                            if (activity.tabLeftSide) {
                                activity.closeTab(0.0F, 2, true);
                            } else {
                                activity.closeTab(0.0F, 4, true);
                            }
                        } else {
                            activity.slideTabList(0.0F, true);
                        }
                    } else {
                        activity.resetSwipe(activity.swipeDir);
                    }
                } else if (activity.gestureActive) {
                    // Only a mostly vertical fling faster than 400 px/s counts, and a negative
                    // velocityY means upward.
                    if (Math.abs(velocityY) > Math.abs(velocityX)) {
                        if (velocityY < -400.0F) {
                            int action = PrefWeb.swipeUpAction;
                            // The action must lie in 1..72, and the finger must have stayed within
                            // gestureSlop horizontally or travelled more than two bar heights
                            // vertically from the down point.
                            if (action >= 0 && action < 73 && action != 0
                                    && (Math.abs(e2.getX() - activity.downX) < WebViewActivity.gestureSlop
                                    || Math.abs(e2.getY() - activity.downY) > MainApp.barHeight * 2)) {
                                int upAction = PrefWeb.swipeUpAction;
                                // Action 38 goes through openTabAction with gestureIndex and
                                // bottomBar instead of runAction; the swipe-down branch below does
                                // the same.
                                if (upAction == 38) {
                                    WebViewActivity.openTabAction(activity, activity.gestureIndex, activity.bottomBar);
                                } else {
                                    activity.runAction(null, upAction);
                                }
                            }
                        } else if (velocityY > 400.0F) {
                            int action = PrefWeb.swipeDownAction;
                            if (action >= 0 && action < 73 && action != 0
                                    && (Math.abs(e2.getX() - activity.downX) < WebViewActivity.gestureSlop
                                    || Math.abs(e2.getY() - activity.downY) > MainApp.barHeight * 2)) {
                                int downAction = PrefWeb.swipeDownAction;
                                if (downAction == 38) {
                                    WebViewActivity.openTabAction(activity, activity.gestureIndex, activity.bottomBar);
                                } else {
                                    activity.runAction(null, downAction);
                                }
                            }
                        }
                    }
                } else {
                    View view = activity.touchView;
                    if (view != null) {
                        int action = activity.touchAction;
                        // The pending touch is consumed before the velocity check, so a slow or
                        // downward fling discards it without running it.
                        activity.touchView = null;
                        activity.touchAction = -1;
                        if (velocityY < -400.0F) {
                            activity.runAction(view, action);
                        }
                    }
                }
                // Gesture state is cleared after every fling handled here, so a later fling cannot
                // reuse it. The inherited SimpleOnGestureListener.onFling returns false.
                activity.gestureActive = false;
                activity.gestureIndex = -1;
                activity.touchView = null;
                activity.touchAction = -1;
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }
        // Without a web frame and a web view, the fling is left unhandled.
        return false;
    }
}
