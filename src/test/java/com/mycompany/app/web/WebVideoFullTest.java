/*
 * Drives the full-screen video view that the browser shows when its chrome client is asked for a
 * custom view, and checks each control either by the last script sent to the page or by the video
 * prefs it changes. Helpers idle the main looper before reading scripts, because the view posts
 * its work. Video prefs are static, so values the tests change are set back at the end of each
 * test.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogSeekAudio;
import com.mycompany.app.dialog.DialogSeekBright;
import com.mycompany.app.pref.PrefSecret;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.setting.SettingVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page's video in full screen, as the page's player asks for it in the running browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebVideoFullTest {
    WebViewActivity activity;
    /**
     * Set by the custom-view callback, proving that leaving full screen tells the page.
     */
    boolean hidden;

    WebVideoFull open() {
        activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/video"))).setup().get());
        // Hands the chrome client a plain view and a callback that flips hidden; the activity must
        // then hold a videoFull.
        shadowOf(activity.webView).getWebChromeClient().onShowCustomView(new View(activity),
                () -> hidden = true);
        assertNotNull(activity.videoFull);
        return activity.videoFull;
    }

    String lastScript() {
        // Posted scripts are run first, so the last evaluated one is current.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    void click(WebVideoFull full, int id) {
        full.findViewById(id).performClick();
    }

    void doubleTap(WebVideoFull full, float x) {
        // Idling one second first puts any earlier tap outside the double-tap window; the two taps
        // then come 100 ms apart, well inside it, at height 300.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        full.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        full.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, 300, 0));
        full.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, 300, 0));
        full.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 140, MotionEvent.ACTION_UP, x, 300, 0));
    }

    @Test
    public void controlsSteerThePagesVideo() {
        // With the guide pref on, open() shows the guide frame over the player.
        PrefVideo.mGuidePlayer = true;
        WebVideoFull full = open();
        // the guide covers the player until touched, once
        assertNotNull(full.mGuideFrame);
        full.mGuideFrame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // One second of idling lets the guide's dismissal run; it also turns the pref off, so it
        // shows only once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(PrefVideo.mGuidePlayer);
        assertNull(full.mGuideFrame);

        click(full, R.id.play_button);
        // The first play click sends a pause.
        assertTrue(lastScript().contains("v.pause();"));
        click(full, R.id.seek_forward);
        assertTrue(lastScript().contains("v.currentTime=v.currentTime+10"));
        // The loop flag is compared with its value before the click, so the check holds whatever
        // it started at; the loop script is polled because it may come later.
        boolean loop = PrefVideo.mLoop;
        click(full, R.id.loop_button);
        assertEquals(!loop, PrefVideo.mLoop);
        WebGridDialogTest.waitFor(() -> lastScript().contains("v.loop=" + !loop));

        // double taps: the left edge goes back, the middle plays or pauses
        PrefVideo.mPortLeft = PrefVideo.mLandLeft = 100;
        PrefVideo.mPortRight = PrefVideo.mLandRight = 100;
        doubleTap(full, 50);
        assertTrue(lastScript().contains("v.currentTime=Math.max(0,v.currentTime-10)"));
        doubleTap(full, full.getWidth() / 2f);
        assertTrue(lastScript().contains("v.play();"));

        click(full, R.id.rotate_button);
        // Rotate item 2 is stored in the prefs and turns the screen to landscape.
        full.mRotateMenu.getMenu().performIdentifierAction(2, 0);
        assertEquals(2, PrefVideo.mRotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click(full, R.id.ratio_button);
        // Ratio item 1 is stored and sent as an object-fit of cover.
        full.mRatioMenu.getMenu().performIdentifierAction(1, 0);
        assertEquals(1, PrefVideo.mRatio2);
        assertTrue(lastScript().contains("objectFit='cover'"));

        click(full, R.id.bright_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSeekBright);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the brightness dialog clears the view's reference to it.
        assertNull(full.mBrightDialog);
        click(full, R.id.audio_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSeekAudio);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        click(full, R.id.setting_button);
        assertEquals(SettingVideo.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back closes full screen, clears videoFull and runs the page's callback.
        activity.onBackPressed();
        assertNull(activity.videoFull);
        assertTrue(hidden);
        PrefVideo.mRotate = 0;
        PrefVideo.mRatio2 = 0;
    }

    @Test
    public void theLockKeepsTouchesAndOpensThroughTheLockScreen() {
        WebVideoFull full = open();
        // Locking hides the top bar, and a later double tap sends no script: the last script stays
        // the same.
        click(full, R.id.lock_button);
        assertTrue(full.mLockButton.isChecked);
        assertEquals(View.GONE, full.findViewById(R.id.top_bar).getVisibility());
        String before = lastScript();
        doubleTap(full, full.getWidth() / 2f);
        assertEquals(before, lastScript());

        // With lock type 1, unlocking starts the lock screen with EXTRA_LOCK 1 and stays locked
        // until the result for request code 2 comes back as RESULT_OK.
        PrefSecret.mLockType = 1;
        click(full, R.id.lock_button);
        Intent pass = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, pass.getIntExtra("EXTRA_LOCK", 0));
        assertTrue(full.mLockButton.isChecked);
        activity.handleActivityResult(2, Activity.RESULT_OK, null);
        assertFalse(full.mLockButton.isChecked);
        PrefSecret.mLockType = 0;
    }
}
