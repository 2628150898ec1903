/*
 * Shows a web view's video in a floating overlay window added through WindowManager, lets the user
 * drag it or resize it from its bottom-right corner, and pauses or resumes the web view as the
 * screen turns off or on. The view is inflated from a layout: the constructor registers the screen
 * receiver and onFinishInflate() wires the fade overlay, buttons and tap detector. setup() then
 * fixes the aspect ratio and minimum size and calls show(), which adds or updates the window, and
 * destroy() undoes all of this. Window size and position live in static PrefVideo fields that
 * show(), move() and resize() write and PrefVideo.savePip() stores, so a later window starts from
 * them. dispatchTouchEvent() turns drags into move() or resize() calls, and dispatchDraw() and
 * onConfigurationChanged() re-run show() through checkScreenSize() when the screen size changes.
 */
package com.mycompany.app.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyFadeRelative;

/**
 * The layout must hold fade_view, action_view and noti_view, and show_txt while
 * PrefVideo.mNotiSize is set, because onFinishInflate() uses them without null checks.
 */
public class WebVideoPip extends FrameLayout {
    public Context mContext;
    public VideoPipListener mListener;
    /**
     * Non-null only while the view is added as an overlay window. While it is null, move(),
     * resize() and checkScreenSize() return early and the drag handling is skipped.
     */
    public WindowManager mWindowManager;
    public EventReceiver mEventReceiver;
    public GestureDetector mGestureDetector;


    public WebNestView mWebView;
    /**
     * True when the video is taller than wide. It picks the 9:16 ratio and decides which side of a
     * stored size is the longer one.
     */
    public boolean mPortrait;
    public int mOrientation;
    /**
     * Set by the screen on/off broadcasts. While it is true, show() and its delayed task do not
     * resume the web view or start playback.
     */
    public boolean mScreenOff;
    public MyFadeRelative mFadeView;
    public MyButtonImage mActionButton;
    public MyButtonImage mNotiButton;
    public TextView mNotiText;
    /**
     * The self-reposting task created by startUpdate(); it is null whenever that loop has stopped.
     */
    public Runnable mUpdateRunnable;

    public boolean mTouching;
    public int mDownX;
    public int mDownY;
    /**
     * Region from getTouchRegion() for the current gesture. With 0 the gesture drags the window,
     * with 3 it resizes it, and with 1 the window stays still while the finger remains in the
     * top-left corner.
     */
    public int mRegion;
    public boolean mMoved;
    /**
     * Once ACTION_DOWN sets this, every event of the gesture is kept from the children.
     */
    public boolean mConsumed;
    /**
     * Offset from the finger to the point being dragged: the window's top-left for a move, its
     * bottom-right for a resize.
     */
    public int mDragOffX;
    public int mDragOffY;

    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * Width divided by height of the window. It is set only in setup(), and only when a web view
     * is given.
     */
    public float mRatio;
    public int mMinWidth;
    public int mMinHeight;
    /**
     * Window top-left in screen pixels. It is recomputed on each ACTION_DOWN and is the base for
     * getTouchRegion() and the drag offsets.
     */
    public int mPipX;
    public int mPipY;


    public interface VideoPipListener {
        void onAction();
    }

    public class EventReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the two actions registered in the constructor arrive here. Each one flips
            // mScreenOff at once, then hands onResume() or onPause() to the UI thread through
            // post(), checking mWebView again there because destroy() may have cleared it in
            // between.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenOff = false;
                if (mWebView == null) {
                    return;
                }
                new Thread() {
                    @Override
                    public void run() {
                        if (mWebView == null) {
                            return;
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null) {
                                    mWebView.onResume();
                                }
                            }
                        });
                    }
                }.start();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenOff = true;
                if (mWebView == null) {
                    return;
                }
                new Thread() {
                    @Override
                    public void run() {
                        if (mWebView == null) {
                            return;
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null) {
                                    mWebView.onPause();
                                }
                            }
                        });
                    }
                }.start();
            }
        }
    }

    /**
     * Registers the screen receiver for the life of the view. Only destroy() unregisters it, so
     * each constructed view needs a matching destroy() call.
     */
    public WebVideoPip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setKeepScreenOn(true);
        if (mContext != null && mEventReceiver == null) {
            mEventReceiver = new EventReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            mContext.registerReceiver(mEventReceiver, filter);
        }
    }

    /**
     * Afterwards mWindowManager is null, so the touch handling, move(), resize() and
     * checkScreenSize() no longer act. A failure in removeView() is only logged.
     */
    public final void destroy() {
        setKeepScreenOn(false);
        if (mContext != null && mEventReceiver != null) {
            mContext.unregisterReceiver(mEventReceiver);
            mEventReceiver = null;
        }
        if (mWebView != null) {
            mWebView.onPause();
            mWebView = null;
        }
        if (mFadeView != null) {
            mFadeView.release();
            mFadeView = null;
        }
        if (mActionButton != null) {
            mActionButton.release();
            mActionButton = null;
        }
        if (mNotiButton != null) {
            mNotiButton.release();
            mNotiButton = null;
        }
        mContext = null;
        mListener = null;
        mNotiText = null;
        mGestureDetector = null;
        mUpdateRunnable = null;
        if (mWindowManager != null) {
            try {
                mWindowManager.removeView(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWindowManager = null;
        }
    }

    /**
     * The screen size is read before show() because show() sizes and clamps the window against it.
     * The result is show()'s: true once the window is added or updated.
     */
    public final boolean setup(WebNestView webNestView, boolean portrait, int orientation, VideoPipListener listener) {
        mListener = listener;
        Point point = MainUtil.getScreenSize(mContext);
        if (point != null) {
            mScreenWidth = point.x;
            mScreenHeight = point.y;
        } else {
            mScreenWidth = 0;
            mScreenHeight = 0;
        }
        if (webNestView != null) {
            mWebView = webNestView;
            mPortrait = portrait;
            mOrientation = orientation;
            if (portrait) {
                // 0.5625 is 9:16 and 1.7777778 is 16:9, and the minimum size keeps that ratio. If
                // MainUtil.dpToPx(mContext, 100f) gives 275, the portrait minimum is 275 x round(275 /
                // 0.5625) = 275 x 489, and the landscape minimum is 489 x 275.
                mRatio = 0.5625F;
                mMinWidth = Math.round(MainUtil.dpToPx(mContext, 100f));
                mMinHeight = Math.round(mMinWidth / mRatio);
            } else {
                mRatio = 1.7777778F;
                mMinHeight = Math.round(MainUtil.dpToPx(mContext, 100f));
                mMinWidth = Math.round(mMinHeight * mRatio);
            }
        }
        return show();
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        checkScreenSize();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkScreenSize();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        mFadeView = findViewById(R.id.fade_view);
        mActionButton = findViewById(R.id.action_view);
        mNotiButton = findViewById(R.id.noti_view);
        mFadeView.setShowTime(1000);
        // Buttons are enabled only while the fade view is visible, so a tap on a hidden control
        // does nothing. Becoming visible also starts the startUpdate() redraw loop, which stops by
        // itself once the fade view is no longer VISIBLE.
        mFadeView.setVisibleListener(new MyFadeRelative.VisibleListener() {
            @Override
            public void onStateChanged(boolean isVisible) {
                if (isVisible) {
                    if (mActionButton != null) {
                        mActionButton.setEnabled(true);
                        mActionButton.setPressed(false);
                    }
                    if (mNotiButton != null) {
                        mNotiButton.setEnabled(true);
                        mNotiButton.setPressed(false);
                    }
                    if (mNotiText != null) {
                        mNotiText.setVisibility(VISIBLE);
                    }
                    startUpdate(WebVideoPip.this);
                } else {
                    if (mActionButton != null) {
                        mActionButton.setEnabled(false);
                        mActionButton.setPressed(false);
                    }
                    if (mNotiButton != null) {
                        mNotiButton.setEnabled(false);
                        mNotiButton.setPressed(false);
                    }
                    if (mNotiText != null && mNotiText.getVisibility() == VISIBLE) {
                        mNotiText.setVisibility(GONE);
                    }
                }
            }
        });
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAction();
                }
            }
        });
        mNotiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The note text is looked up only while PrefVideo.mNotiSize is set, so mNotiText stays null
        // otherwise and every use checks it.
        if (PrefVideo.mNotiSize) {
            mNotiButton.setNoti(true);
            mNotiText = findViewById(R.id.show_txt);
            mNotiText.setBackgroundResource(R.drawable.selector_normal);
            mNotiText.setTextColor(Color.WHITE);
            if (MainUtil.isRtl(mContext)) {
                mNotiText.setText(R.string.new_quickmenu);
            } else {
                mNotiText.setText(mContext.getString(R.string.new_quickmenu) + " >>");
            }
            mNotiText.setVisibility(VISIBLE);
        }
        // A single tap anywhere in the window toggles the controls. dispatchTouchEvent() feeds
        // this detector even the events it keeps from the children.
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mFadeView == null) {
                    return false;
                }
                if (mFadeView.isShown()) {
                    mFadeView.hide(false);
                } else {
                    mFadeView.show();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Inactive
                return false;
            }
        });
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Before the window is added, after destroy(), or without a fade view, touches reach the
        // children unchanged, with no drag, resize or tap handling.
        if (mWindowManager == null || mFadeView == null) {
            return super.dispatchTouchEvent(event);
        }
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mDownX = Math.round(rawX);
                mDownY = Math.round(rawY);
                mRegion = 0;
                mMoved = false;
                mConsumed = false;
                // The window's top-left is rebuilt from the stored PrefVideo edges using the
                // screen size kept from earlier; the fresh size is read only below.
                mPipX = UiHelper.placeFromNearerSide(PrefVideo.mPipRight, PrefVideo.mPipLeft, mScreenWidth - PrefVideo.mPipWidth, PrefVideo.mPipLeft);
                mPipY = UiHelper.placeFromNearerSide(PrefVideo.mPipBottom, PrefVideo.mPipTop, mScreenHeight - PrefVideo.mPipHeight, PrefVideo.mPipTop);
                Point point = MainUtil.getScreenSize(mContext);
                if (point != null) {
                    mScreenWidth = point.x;
                    mScreenHeight = point.y;
                } else {
                    mScreenWidth = 0;
                    mScreenHeight = 0;
                }
                // singleCheck is true here, so a down just outside the window, past the inner edge
                // of a strip, still selects that strip.
                int downRegion = getTouchRegion(mDownX, mDownY, true);
                switch (downRegion) {
                    case 1:
                    case 3:
                        // Corner regions act only while mFadeView.isShown() is true; otherwise the touch
                        // is swallowed and the children under the corner never see it. Region 4,
                        // the right strip, is always swallowed.
                        if (mFadeView != null && mFadeView.isShown()) {
                            mRegion = downRegion;
                        } else {
                            mConsumed = true;
                        }
                        break;
                    case 4:
                        mConsumed = true;
                        break;
                }
                if (mRegion == 3) {
                    // A resize keeps the finger's distance from the bottom-right corner. With
                    // mPipX 100, width 400 and a down at x 490, mDragOffX is 10, and a later
                    // finger x of 590 asks resize() for 590 + 10 - 100 = 500.
                    mDragOffX = mPipX + getWidth() - mDownX;
                    mDragOffY = mPipY + getHeight() - mDownY;
                    if (PrefVideo.mNotiSize) {
                        PrefVideo.mNotiSize = false;
                        // Pressing the resize corner retires the hint: the flag is cleared in
                        // memory and saved through PrefSet.
                        PrefSet.setBoolean(13, mContext, "mNotiSize", false);
                        if (mNotiButton != null) {
                            mNotiButton.setNoti(false);
                        }
                        if (mNotiText != null) {
                            mNotiText.setVisibility(GONE);
                        }
                    }
                } else {
                    // A move keeps the finger's distance from the window's top-left. With mPipX
                    // 100 and a down at x 150, mDragOffX is -50, so a finger at 250 moves the
                    // window to 200.
                    mDragOffX = mPipX - mDownX;
                    mDragOffY = mPipY - mDownY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // When no gesture has been started here, moves pass through unchanged.
                if (!mTouching) {
                    break;
                }
                // While mRegion is 1 or 2, only the region is rechecked, now strictly inside the
                // window, and the window stays put. Once the finger leaves the corner, the new
                // value picks the branch on later moves.
                if (mRegion == 1 || mRegion == 2) {
                    mRegion = getTouchRegion(Math.round(rawX), Math.round(rawY), false);
                } else {
                    // After the first move, the window is updated only when the finger has
                    // travelled TOUCH_MARGIN for a resize, or half of it for a move, from the last
                    // applied point. Smaller steps are consumed without reaching the children or
                    // the gesture detector.
                    if (mMoved) {
                        float diff = MainUtil.getDistance(mDownX, rawX, mDownY, rawY);
                        if (mRegion == 3) {
                            if (diff < MainApp.TOUCH_MARGIN) {
                                return true;
                            }
                        } else {
                            if (diff < MainApp.TOUCH_MARGIN / 2.0F) {
                                return true;
                            }
                        }
                        mDownX = Math.round(rawX);
                        mDownY = Math.round(rawY);
                        if (mRegion == 3) {
                            resize(mPipX, mPipY, mDownX + mDragOffX - mPipX);
                        } else {
                            move(mDownX + mDragOffX, mDownY + mDragOffY);
                        }
                        return true;
                    }
                    // A gesture counts as moved only after it travels more than MainApp.TOUCH_MARGIN from
                    // the down point; smaller jitter still reaches the children as a tap.
                    mMoved = MainUtil.getDistance(mDownX, rawX, mDownY, rawY) > MainApp.TOUCH_MARGIN;
                    if (mMoved) {
                        mDownX = Math.round(rawX);
                        mDownY = Math.round(rawY);
                        // The first resize step returns at once, so the children and the gesture
                        // detector never see it.
                        if (mRegion == 3) {
                            resize(mPipX, mPipY, mDownX + mDragOffX - mPipX);
                            return true;
                        }
                        move(mDownX + mDragOffX, mDownY + mDragOffY);
                        if (mFadeView != null) {
                            mFadeView.hide(false);
                        }
                        // The event is turned into ACTION_CANCEL and sent to the children, so a
                        // press they started ends without a click. Returning here skips the
                        // gesture detector, so no tap is reported.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        return super.dispatchTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    // Stores the size and position that move() or resize() wrote to PrefVideo
                    // during the drag.
                    PrefVideo.savePip(mContext);
                    // Turning the final event into ACTION_CANCEL before the detector and the
                    // children see it means a drag neither toggles the controls nor clicks a
                    // button.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                mTouching = false;
                mRegion = 0;
                mMoved = false;
                if (mFadeView != null) {
                    mFadeView.scheduleHide();
                }
                break;
        }
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // Consumed events still reach the gesture detector above, so a tap on the right strip or
        // on a hidden corner still toggles the controls.
        if (mConsumed) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    // Returns 1 for the top-left corner, 3 for the bottom-right corner,
    // 4 for the rest of the right edge and 0 elsewhere
    public final int getTouchRegion(int touchX, int touchY, boolean singleCheck) {
        int width = getWidth();
        int height = getHeight();
        // Each test compares raw screen coordinates with mPipX and mPipY. With singleCheck, only
        // the inner edge of each strip is checked; without it, the touch must also lie inside the
        // window. With dragSize 60, mPipX 100 and width 400, x 450 is in the right strip, and it
        // is region 3 only if y is also within 60 px of the bottom.
        if (touchX < mPipX + MainApp.dragSize && touchY < mPipY + MainApp.dragSize
                && (singleCheck || (touchX > mPipX && touchY > mPipY))) {
            return 1;
        }
        if (touchX >= mPipX + width - MainApp.dragSize
                && (singleCheck || touchX <= mPipX + width)
                && touchY > mPipY + height - MainApp.dragSize
                && (singleCheck || touchY < mPipY + height)) {
            return 3;
        }
        if (touchX >= mPipX + width - MainApp.dragSize
                && (singleCheck || touchX <= mPipX + width)) {
            return 4;
        }
        return 0;
    }

    /**
     * Keeps redrawing the view by reposting itself through post() while the fade view is VISIBLE.
     * Each invalidate() leads to dispatchDraw() and so to checkScreenSize(). The first run that
     * finds the fade view gone or not VISIBLE ends the loop and clears mUpdateRunnable.
     */
    public static void startUpdate(final WebVideoPip view) {
        if (view.mFadeView == null) {
            view.mUpdateRunnable = null;
            return;
        }
        if (view.mFadeView.getVisibility() != VISIBLE) {
            view.mUpdateRunnable = null;
            return;
        }
        if (view.mUpdateRunnable == null) {
            view.mUpdateRunnable = new Runnable() {
                @Override
                public void run() {
                    startUpdate(view);
                }
            };
        }
        view.invalidate();
        view.post(view.mUpdateRunnable);
    }

    /**
     * Fits the stored size to the orientation and the screen, places the window, and saves the
     * values. It then adds the window on the first call and only updates its layout on later ones.
     * If the window call throws, it returns false and clears mWindowManager, so the next call
     * tries addView() again.
     */
    public final boolean show() {
        // With no stored size, the long side defaults to 70 % of the shorter screen side. On a
        // 1080 x 2340 screen in landscape, mPipWidth = 756 and
        // mPipHeight = round(756 / 1.7777778) = 425; in portrait, mPipHeight = 756 and mPipWidth = 425.
        if (PrefVideo.mPipWidth <= 0 || PrefVideo.mPipHeight <= 0) {
            if (mPortrait) {
                PrefVideo.mPipHeight = Math.round(Math.min(mScreenWidth, mScreenHeight) * 0.7f);
                PrefVideo.mPipWidth = Math.round(PrefVideo.mPipHeight * mRatio);
            } else {
                PrefVideo.mPipWidth = Math.round(Math.min(mScreenWidth, mScreenHeight) * 0.7f);
                PrefVideo.mPipHeight = Math.round(PrefVideo.mPipWidth / mRatio);
            }
        }
        // The swap keeps mPipWidth <= mPipHeight in portrait and mPipWidth >= mPipHeight in
        // landscape, so a size saved in one orientation is reused turned for the other.
        if (mPortrait) {
            if (PrefVideo.mPipWidth > PrefVideo.mPipHeight) {
                int swap = PrefVideo.mPipWidth;
                PrefVideo.mPipWidth = PrefVideo.mPipHeight;
                PrefVideo.mPipHeight = swap;
            }
        } else {
            if (PrefVideo.mPipWidth < PrefVideo.mPipHeight) {
                int swap = PrefVideo.mPipWidth;
                PrefVideo.mPipWidth = PrefVideo.mPipHeight;
                PrefVideo.mPipHeight = swap;
            }
        }
        // Clamping keeps mRatio: a 756 x 425 landscape window on a 700-wide screen becomes 700 x
        // round(700 / 1.7777778) = 700 x 394.
        if (PrefVideo.mPipWidth > mScreenWidth) {
            PrefVideo.mPipWidth = mScreenWidth;
            PrefVideo.mPipHeight = Math.round(PrefVideo.mPipWidth / mRatio);
        }
        if (PrefVideo.mPipHeight > mScreenHeight) {
            PrefVideo.mPipHeight = mScreenHeight;
            PrefVideo.mPipWidth = Math.round(PrefVideo.mPipHeight * mRatio);
        }
        // The position comes from the stored left/right and top/bottom pairs through
        // UiHelper.placeFromNearerSide, which is also given the largest left or top that still
        // fits the current size.
        int pipX = UiHelper.placeFromNearerSide(PrefVideo.mPipRight, PrefVideo.mPipLeft, mScreenWidth - PrefVideo.mPipWidth, PrefVideo.mPipLeft);
        int pipY = UiHelper.placeFromNearerSide(PrefVideo.mPipBottom, PrefVideo.mPipTop, mScreenHeight - PrefVideo.mPipHeight, PrefVideo.mPipTop);
        // If the stored position would push the window past the right or bottom edge, it is pinned
        // to that edge and the far gap, mPipRight or mPipBottom, is set to 0.
        if (PrefVideo.mPipWidth + pipX > mScreenWidth) {
            pipX = mScreenWidth - PrefVideo.mPipWidth;
            PrefVideo.mPipLeft = pipX;
            PrefVideo.mPipRight = 0;
        }
        if (PrefVideo.mPipHeight + pipY > mScreenHeight) {
            pipY = mScreenHeight - PrefVideo.mPipHeight;
            PrefVideo.mPipTop = pipY;
            PrefVideo.mPipBottom = 0;
        }
        PrefVideo.savePip(mContext);
        try {
            if (mWindowManager == null) {
                // When mOrientation is 0, the window is first added 4 px narrower than mPipWidth and
                // brought back to mPipWidth by resize() in the delayed task.
                final boolean hack = mOrientation == 0;
                int width = hack ? PrefVideo.mPipWidth - 4 : PrefVideo.mPipWidth;
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                mWindowManager.addView(this, createParams(pipX, pipY, width, PrefVideo.mPipHeight));
                // Only the first add resumes the web view and schedules the 400 ms task; later
                // calls just move and resize the window.
                if (mWebView != null) {
                    if (!mScreenOff) {
                        mWebView.onResume();
                    }
                    final int startX = pipX;
                    final int startY = pipY;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView == null) {
                                return;
                            }
                            mWebView.scrollTo(0, 0);
                            if (hack) {
                                // The screen size is read again because resize() clamps the width
                                // against it.
                                Point point = MainUtil.getScreenSize(mContext);
                                if (point != null) {
                                    mScreenWidth = point.x;
                                    mScreenHeight = point.y;
                                } else {
                                    mScreenWidth = 0;
                                    mScreenHeight = 0;
                                }
                                resize(startX, startY, PrefVideo.mPipWidth);
                            }
                            if (!mScreenOff && mWebView != null) {
                                // The appended JavaScript relies on the code from
                                // MainUtil.getVideoFind to set ele, and calls play() only when
                                // that element exists and is paused.
                                StringBuilder builder = MainUtil.getVideoFind(null).append("if(ele){if(ele.paused){ele.play();}}");
                                MainUtil.runScript(mWebView, builder.toString(), false);
                            }
                        }
                    }, 400);
                }
            } else {
                mWindowManager.updateViewLayout(this, createParams(pipX, pipY, PrefVideo.mPipWidth, PrefVideo.mPipHeight));
            }
            return true;
        } catch (Exception e) {
            mWindowManager = null;
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps the window on screen. It first shifts the position so the window fits, then clamps it
     * at 0, and only if the window is still larger than the screen does it shrink it with mRatio.
     * With a 1080-wide screen and a 756-wide window, a request for x = 500 gives x = 1080 - 756 =
     * 324. Values go only to PrefVideo fields; ACTION_UP saves them.
     */
    public final void move(int pipX, int pipY) {
        if (mWindowManager == null) {
            return;
        }
        if (pipX + PrefVideo.mPipWidth > mScreenWidth) {
            pipX = mScreenWidth - PrefVideo.mPipWidth;
        }
        if (pipY + PrefVideo.mPipHeight > mScreenHeight) {
            pipY = mScreenHeight - PrefVideo.mPipHeight;
        }
        if (pipX < 0) {
            pipX = 0;
        }
        if (pipY < 0) {
            pipY = 0;
        }
        if (pipX + PrefVideo.mPipWidth > mScreenWidth) {
            PrefVideo.mPipWidth = mScreenWidth - pipX;
            PrefVideo.mPipHeight = Math.round(PrefVideo.mPipWidth / mRatio);
        }
        if (pipY + PrefVideo.mPipHeight > mScreenHeight) {
            PrefVideo.mPipHeight = mScreenHeight - pipY;
            PrefVideo.mPipWidth = Math.round(PrefVideo.mPipHeight * mRatio);
        }
        // mPipLeft and mPipTop get the left and top offsets, while mPipRight and mPipBottom get the
        // space left to the right and bottom edges. show() rebuilds the position from both pairs
        // through UiHelper.placeFromNearerSide.
        PrefVideo.mPipLeft = pipX;
        PrefVideo.mPipRight = mScreenWidth - (pipX + PrefVideo.mPipWidth);
        PrefVideo.mPipTop = pipY;
        PrefVideo.mPipBottom = mScreenHeight - (pipY + PrefVideo.mPipHeight);
        try {
            mWindowManager.updateViewLayout(this, createParams(
                    pipX, pipY, PrefVideo.mPipWidth, PrefVideo.mPipHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the width, derives the height from mRatio and keeps the top-left fixed. The width is
     * first raised to mMinWidth or cut at the right edge. The height is then raised to mMinHeight
     * or cut at the bottom edge, with the width recomputed from it. With pipY 2000 on a 2340-high
     * screen and width 756, a height of 425 would end at 2425, so it becomes 340 and the width
     * round(340 * 1.7777778) = 604.
     */
    public final void resize(int pipX, int pipY, int width) {
        if (mWindowManager == null) {
            return;
        }
        if (width < mMinWidth) {
            width = mMinWidth;
        } else if (pipX + width > mScreenWidth) {
            width = mScreenWidth - pipX;
        }
        int height = Math.round(width / mRatio);
        if (height < mMinHeight) {
            width = Math.round(mMinHeight * mRatio);
            height = mMinHeight;
        } else if (pipY + height > mScreenHeight) {
            height = mScreenHeight - pipY;
            width = Math.round(height * mRatio);
        }
        PrefVideo.mPipWidth = width;
        PrefVideo.mPipHeight = height;
        PrefVideo.mPipLeft = pipX;
        PrefVideo.mPipRight = mScreenWidth - (pipX + width);
        PrefVideo.mPipTop = pipY;
        PrefVideo.mPipBottom = mScreenHeight - (pipY + height);
        try {
            mWindowManager.updateViewLayout(this, createParams(
                    pipX, pipY, width, height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the current screen size with the one last stored and calls show() only when it
     * differs. show() then clamps the window to the new screen and moves it through
     * updateViewLayout(), so a turn from 1080 x 2340 to 2340 x 1080 refits the window.
     */
    public final void checkScreenSize() {
        if (mWindowManager == null) {
            return;
        }
        Point point = MainUtil.getScreenSize(mContext);
        int screenWidth;
        int screenHeight;
        if (point != null) {
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenWidth = 0;
            screenHeight = 0;
        }
        if (screenWidth == mScreenWidth && screenHeight == mScreenHeight) {
            return;
        }
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        show();
    }

    /**
     * FLAG_NOT_FOCUSABLE leaves key input with the app behind, and FLAG_NOT_TOUCH_MODAL passes
     * touches outside the window to the windows behind it. TYPE_APPLICATION_OVERLAY is used from
     * Android O and TYPE_PHONE before it. Gravity TOP | START makes x and y offsets from the top
     * and start edges.
     */
    public static WindowManager.LayoutParams createParams(int pipX, int pipY, int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH |
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.RGB_565);
        params.setTitle("VideoPip");
        params.windowAnimations = R.style.DialogNormalAnimation;
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = pipX;
        params.y = pipY;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        return params;
    }
}
