package com.mycompany.app.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogSeekAudio;
import com.mycompany.app.dialog.DialogSeekBright;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefCore;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyFadeLinear;

import java.util.Locale;

/**
 * A page's video in full screen (the view the page hands over when its player goes full screen),
 * with the app's controls over it: back, rotation, size, loop, speed, the control icons and the
 * settings on top; the lock, brightness and volume at the side; seek and play or pause below.
 * The page's player is steered with scripts on its first video element. A tap shows or hides the
 * controls, a double tap runs the action set for the tapped edge or the middle, and the lock keeps
 * every touch from the video until it is opened again (through the app's lock screen when the app
 * has a lock).
 */
public class WebVideoFull extends FrameLayout {
    /**
     * The playback speeds the video players offer, slowest first.
     */
    public static final float[] SPEED_VALUES = {0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
    /** The option menu's item that moves the page to the floating window. */
    public static final int PIP_ITEM = 100;
    /** How far a seek moves, in seconds. */
    public static final int SEEK_SECONDS = 10;

    /** The back button: the activity leaves the full screen. */
    public interface VideoFullListener {
        void onExitClick();
    }

    /**
     * The control bars: shown together, hidden together a while after the last touch unless auto
     * hide is off (a menu or dialog is open). With the control icons off (PrefPdf.mVideoIcon2)
     * the side bar hides with the others, else it stays.
     */
    public static class ControlLayout extends FrameLayout {
        public final Runnable hideRunnable = () -> fadeControl(false, true);
        public MyFadeLinear[] bars = new MyFadeLinear[0];
        public MyFadeLinear sideBar;
        public boolean autoHide = true;
        public boolean shown = true;

        public ControlLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Shows or hides the bars (all of them but the side bar's icons when kept).
         */
        public void fadeControl(boolean show, boolean animate) {
            removeCallbacks(hideRunnable);
            shown = show;
            for (MyFadeLinear bar : bars) {
                if (show) {
                    bar.show();
                    bar.removeCallbacks(bar.hideRunnable);
                } else if (bar != sideBar || !PrefPdf.mVideoIcon2) {
                    bar.hide(animate);
                }
            }
            updateHide(animate);
        }

        public void setAutoHide(boolean auto) {
            autoHide = auto;
            updateHide(false);
        }

        /**
         * Plans the hiding again: in 3 seconds while shown and auto hide is on.
         */
        public void updateHide(boolean animate) {
            removeCallbacks(hideRunnable);
            if (sideBar != null && !shown) {
                if (PrefPdf.mVideoIcon2) {
                    sideBar.show();
                    sideBar.removeCallbacks(sideBar.hideRunnable);
                } else {
                    sideBar.hide(animate);
                }
            }
            if (shown && autoHide) {
                postDelayed(hideRunnable, 3000);
            }
        }
    }

    public MainActivity mActivity;
    public Context mContext;
    public WebNestView mWebView;
    public View mVideoView;
    /** 1 a page's video, 2 and 3 YouTube's mobile and desktop players. */
    public int mVideoType;
    public boolean mIsRtl;
    public VideoFullListener mListener;

    public View mMainView;
    public ControlLayout mControlLayout;
    public MyFadeLinear mLockBar;
    public MyButtonCheck mLockButton;
    public MyButtonCheck mIconButton;
    public MyButtonImage mSettingButton;
    public MyButtonImage mLoopButton;
    public MyButtonImage mPlayButton;
    public TextView mSpeedText;
    public View mAreaView;
    public View mAreaLeft;
    public View mAreaRight;
    public MyFadeFrame mGuideFrame;

    public PopupMenu mRotateMenu;
    public PopupMenu mRatioMenu;
    public PopupMenu mOptionMenu;
    public DialogSeekBright mBrightDialog;
    public DialogSeekAudio mAudioDialog;
    public boolean mDialogShown;

    /** Controls that can't reach the page's player (none found) only tell so. */
    public boolean mControlDisabled;
    public boolean mRatioDisabled;
    public boolean mPlaying = true;
    public boolean mOpenedActivity;
    public boolean mDoubleTapped;
    public boolean mLongPressed;
    /** A view that holds the touch (a dragged bar); gestures wait. */
    public View mTouchTarget;
    public GestureDetector mGestureDetector;

    public WebVideoFull(MainActivity activity, WebNestView webView, View videoView, int videoType,
                        VideoFullListener listener) {
        super(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mWebView = webView;
        mVideoView = videoView;
        mVideoType = videoType;
        mListener = listener;
        mIsRtl = MainUtil.isRtl(activity);
        mControlDisabled = webView == null;
        setBackgroundColor(0xFF000000);
        if (videoView != null) {
            if (videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mMainView = inflate(activity, R.layout.web_video_full, null);
        addView(mMainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mControlLayout = mMainView.findViewById(R.id.control_layout);
        MyFadeLinear topBar = mMainView.findViewById(R.id.top_bar);
        MyFadeLinear sideBar = mMainView.findViewById(R.id.side_bar);
        MyFadeLinear bottomBar = mMainView.findViewById(R.id.bottom_bar);
        mLockBar = mMainView.findViewById(R.id.lock_bar);
        mControlLayout.bars = new MyFadeLinear[]{topBar, sideBar, bottomBar, mLockBar};
        mControlLayout.sideBar = sideBar;
        topBar.visibleListener = new WebVideoFull$1(this);
        sideBar.visibleListener = new WebVideoFull$2(this);
        bottomBar.visibleListener = new WebVideoFull$3(this);
        mLockBar.visibleListener = new WebVideoFull$4(this);

        mLockButton = mMainView.findViewById(R.id.lock_button);
        mLockButton.setIconRes(R.drawable.video_lock, R.drawable.video_unlock);
        mIconButton = mMainView.findViewById(R.id.icon_button);
        mIconButton.setIconRes(R.drawable.video_icon, R.drawable.video_icon);
        mIconButton.setChecked(PrefPdf.mVideoIcon2, false);
        mIconButton.setAlpha(PrefPdf.mVideoIcon2 ? 1.0f : 0.4f);
        mIconButton.setNoti(PrefVideo.mNotiShow2);
        mSettingButton = mMainView.findViewById(R.id.setting_button);
        mSettingButton.setNoti(PrefVideo.mNotiSet2);
        mLoopButton = mMainView.findViewById(R.id.loop_button);
        mPlayButton = mMainView.findViewById(R.id.play_button);
        mSpeedText = mMainView.findViewById(R.id.speed_text);
        setLoopIcon();
        setSpeedText();

        mMainView.findViewById(R.id.rotate_button).setOnClickListener(new WebVideoFull$10(this));
        mMainView.findViewById(R.id.ratio_button).setOnClickListener(new WebVideoFull$11(this));
        mLoopButton.setOnClickListener(new WebVideoFull$12(this));
        mMainView.findViewById(R.id.option_button).setOnClickListener(new WebVideoFull$13(this));
        mMainView.findViewById(R.id.full_button).setOnClickListener(new WebVideoFull$14(this));
        mSettingButton.setOnClickListener(new WebVideoFull$15(this));
        mLockButton.setOnClickListener(new WebVideoFull$16(this));
        mMainView.findViewById(R.id.seek_back).setOnClickListener(new WebVideoFull$17(this));
        mPlayButton.setOnClickListener(new WebVideoFull$18(this));
        mMainView.findViewById(R.id.seek_forward).setOnClickListener(new WebVideoFull$19(this));
        mIconButton.setOnClickListener(new WebVideoFull$20(this));
        mMainView.findViewById(R.id.exit_button).setOnClickListener(new WebVideoFull$21(this));
        mMainView.findViewById(R.id.bright_button).setOnClickListener(new WebVideoFull$22(this));
        mMainView.findViewById(R.id.audio_button).setOnClickListener(new WebVideoFull$23(this));
        mGestureDetector = new GestureDetector(activity, new WebVideoFull$24(this));
        applyRotate();

        if (PrefVideo.mGuidePlayer) {
            mGuideFrame = (MyFadeFrame) inflate(activity, R.layout.guide_video, null);
            ((TextView) mGuideFrame.findViewById(R.id.guide_text)).setText(R.string.guide_video);
            mGuideFrame.setListener(new WebVideoFull$26(this));
            mGuideFrame.setOnTouchListener(new WebVideoFull$27(this));
            mGuideFrame.setOnClickListener(new WebVideoFull$29());
            addView(mGuideFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        new WebVideoFull$31(this).start();
        post(new WebVideoFull$32(this));
        mControlLayout.fadeControl(true, false);
    }

    /**
     * Sizes the page's video by PrefVideo.mRatio2 (MainConst.VIDEO_RATIOS, as CSS object-fit).
     */
    public static void applyRatio(WebVideoFull full) {
        String fit = MainConst.VIDEO_RATIOS[PrefVideo.mRatio2 % MainConst.VIDEO_RATIOS.length];
        full.runVideo("v.style.objectFit='" + fit + "';");
    }

    /**
     * A bar became visible: the play and loop icons are brought up to date.
     */
    public static void onControlVisible(WebVideoFull full) {
        full.setLoopIcon();
        full.setPlayIcon();
        full.setSpeedText();
    }

    /**
     * The speed menu (SPEED_VALUES); the chosen speed is kept for the pages' videos and set on
     * this one. In the browser it also moves the page to the floating window.
     */
    public static void onOptionClick(WebVideoFull full) {
        if (full.mOptionMenu != null || full.mMainView == null) {
            return;
        }
        full.mControlLayout.setAutoHide(false);
        full.mOptionMenu = new PopupMenu(new ContextThemeWrapper(full.mActivity, R.style.MenuThemeDark),
                full.mMainView.findViewById(R.id.option_button));
        Menu menu = full.mOptionMenu.getMenu();
        for (int i = 0; i < SPEED_VALUES.length; i++) {
            menu.add(0, i, 0, SPEED_VALUES[i] + "x").setCheckable(true)
                    .setChecked(Float.compare(SPEED_VALUES[i], PrefZtwo.videoSpeed) == 0);
        }
        if (full.mActivity instanceof WebViewActivity) {
            menu.add(0, PIP_ITEM, 0, R.string.video_pip);
        }
        full.mOptionMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == PIP_ITEM) {
                ((WebViewActivity) full.mActivity).startVideoPip();
                return true;
            }
            setSpeed(full.mContext, full.mWebView, SPEED_VALUES[item.getItemId() % SPEED_VALUES.length]);
            full.setSpeedText();
            return true;
        });
        full.mOptionMenu.setOnDismissListener(menu1 -> {
            full.mOptionMenu = null;
            if (full.mControlLayout != null) {
                full.mControlLayout.setAutoHide(true);
            }
        });
        full.mOptionMenu.show();
    }

    /**
     * Shows the control icons over the video, or lets them hide with the other controls.
     */
    public static void setIconShown(WebVideoFull full, boolean shown) {
        if (full.mControlLayout != null && full.mControlLayout.sideBar != null && shown) {
            full.mControlLayout.sideBar.show();
        }
    }

    /**
     * Locks the video (only the lock shows, touches do nothing else) or opens it.
     */
    public static void setLocked(WebVideoFull full, boolean locked) {
        if (full.mLockButton == null) {
            return;
        }
        full.mLockButton.setChecked(locked, true);
        if (!locked) {
            full.mControlLayout.fadeControl(true, true);
            return;
        }
        full.mControlLayout.fadeControl(false, false);
        full.mLockBar.show();
    }

    /**
     * The page's video repeats, or not.
     */
    public static void setLoop(WebVideoFull full, boolean loop) {
        new WebVideoFull$33(full).start();
    }

    /**
     * Sets speed on the page's videos, and keeps it as the speed they start with.
     */
    public static void setSpeed(Context context, WebView webView, float speed) {
        PrefZtwo.videoSpeed = speed;
        PrefZtwo.useVideoSpeed = Float.compare(speed, 1.0f) != 0;
        PrefCore pref = PrefZtwo.getPref(context, false);
        pref.setBoolean("useVideoSpeed", PrefZtwo.useVideoSpeed);
        pref.putFloat(speed, "videoSpeed");
        pref.apply();
        MainUtil.runScript(webView, MainUtil.getSpeedScript(true), false);
    }

    /**
     * YouTube's own speed menu chose the entry at index (as text; -1 when it has none): that speed
     * becomes the pages' video speed.
     */
    public static void setSpeedIndex(Context context, WebView webView, String index) {
        int value = MainUtil.parseInt(index == null ? null : index.replace("\"", ""));
        if (index == null || value < 0 || value >= SPEED_VALUES.length) {
            return;
        }
        setSpeed(context, webView, SPEED_VALUES[value]);
    }

    /**
     * A tap (or a long press) shows or hides the controls; while locked only the lock shows.
     */
    public static boolean toggleControl(WebVideoFull full, boolean longPress, boolean force) {
        if (full.mControlLayout == null) {
            return false;
        }
        if (full.mLockButton.isChecked) {
            if (full.mLockBar.getVisibility() == VISIBLE && !force) {
                full.mLockBar.hide(true);
            } else {
                full.mLockBar.show();
            }
            return true;
        }
        full.mControlLayout.fadeControl(longPress || force || !full.mControlLayout.shown, true);
        return true;
    }

    /**
     * The screen turns as PrefVideo.mRotate says: 0 with the device, 1 portrait, 2 landscape.
     */
    public void applyRotate() {
        MainUtil.applyRotate(mActivity);
    }

    public void dismissAudioDialog() {
        if (mAudioDialog != null) {
            DialogSeekAudio dialog = mAudioDialog;
            mAudioDialog = null;
            dialog.dismiss();
        }
    }

    public void dismissBrightDialog() {
        if (mBrightDialog != null) {
            DialogSeekBright dialog = mBrightDialog;
            mBrightDialog = null;
            dialog.dismiss();
        }
    }

    public void dismissRatioMenu() {
        if (mRatioMenu != null) {
            PopupMenu menu = mRatioMenu;
            mRatioMenu = null;
            menu.dismiss();
        }
        if (mControlLayout != null) {
            mControlLayout.setAutoHide(true);
        }
    }

    public void dismissRotateMenu() {
        if (mRotateMenu != null) {
            PopupMenu menu = mRotateMenu;
            mRotateMenu = null;
            menu.dismiss();
        }
        if (mControlLayout != null) {
            mControlLayout.setAutoHide(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mGuideFrame == null && !isTouchBlocked() && mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Leaves the full screen (with ask, by asking the page's player to).
     */
    public void exitFull(boolean ask) {
        if (ask) {
            MainUtil.runScript(mWebView, "if(document.fullscreenElement){document.exitFullscreen();}", false);
        }
        if (mListener != null) {
            mListener.onExitClick();
        }
    }

    public boolean hasDialog() {
        return mDialogShown || mBrightDialog != null || mAudioDialog != null;
    }

    /**
     * Touches reach no gesture while a dialog or menu is open.
     */
    public boolean isTouchBlocked() {
        return hasDialog() || mRotateMenu != null || mRatioMenu != null || mOptionMenu != null;
    }

    public void release() {
        dismissRotateMenu();
        dismissRatioMenu();
        if (mOptionMenu != null) {
            PopupMenu menu = mOptionMenu;
            mOptionMenu = null;
            menu.setOnDismissListener(null);
            menu.dismiss();
        }
        dismissBrightDialog();
        dismissAudioDialog();
        if (mControlLayout != null) {
            mControlLayout.removeCallbacks(mControlLayout.hideRunnable);
            for (MyFadeLinear bar : mControlLayout.bars) {
                bar.release();
            }
        }
        if (mGuideFrame != null) {
            mGuideFrame.release();
        }
        mListener = null;
        mWebView = null;
    }

    /**
     * Runs script on the page's first video, named v, when it has one.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void runVideo(String script) {
        MainUtil.runScript(mWebView, "(function(){var v=document.querySelector('video');if(!v)return;" + script
                + "})();", false);
    }

    public void seekBackward() {
        runVideo("v.currentTime=Math.max(0,v.currentTime-" + SEEK_SECONDS + ");");
    }

    public void seekForward() {
        runVideo("v.currentTime=v.currentTime+" + SEEK_SECONDS + ";");
    }

    /**
     * The double-tap zones at the edges, as wide as the settings say for the screen's side.
     */
    public void setAreaLayout() {
        if (mAreaLeft == null || mAreaRight == null) {
            return;
        }
        boolean land = MainUtil.isLandscape(mActivity);
        mAreaLeft.getLayoutParams().width = land ? PrefVideo.mLandLeft : PrefVideo.mPortLeft;
        mAreaRight.getLayoutParams().width = land ? PrefVideo.mLandRight : PrefVideo.mPortRight;
        mAreaLeft.requestLayout();
        mAreaRight.requestLayout();
    }

    public void setLoopIcon() {
        if (mLoopButton != null) {
            mLoopButton.setAlpha(PrefVideo.mLoop ? 1.0f : 0.4f);
        }
    }

    public void setPlayIcon() {
        if (mPlayButton != null) {
            mPlayButton.setImageResource(mPlaying ? R.drawable.baseline_pause_dark_24 : R.drawable.baseline_play_arrow_dark_24);
        }
    }

    public void setSpeedText() {
        if (mSpeedText != null) {
            mSpeedText.setText(String.format(Locale.US, "%sx", PrefZtwo.videoSpeed));
        }
    }

    /**
     * The guide to the control icons: a toast the first time.
     */
    public void showIconGuide(boolean show) {
        if (show && PrefVideo.mGuideIcon) {
            PrefVideo.mGuideIcon = false;
            PrefSet.setBoolean(13, mContext, "mGuideIcon", false);
            MainUtil.showToast(mActivity, R.string.guide_icon);
        }
    }

    public void togglePlay() {
        mPlaying = !mPlaying;
        runVideo(mPlaying ? "v.play();" : "v.pause();");
        setPlayIcon();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new WebVideoFull$34(this));
    }

    public void updateLayout() {
        setAreaLayout();
    }
}
