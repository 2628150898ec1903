/*
 * Checks the floating video window: a page's full-screen video is moved into it through the option
 * menu, dragged, resized and sent back to the browser. Position and size live in static video
 * prefs and are also read back from the stored preferences to prove they were saved.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.pref.PrefVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * The floating video window, opened from a page's full-screen video in the running browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WebVideoPipTest {
    /**
     * Builds a one-pointer event with both times 0 at the given place and dispatches it to the
     * view.
     */
    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void thePageFloatsIsDraggedResizedAndComesBack() {
        // The overlay permission is granted so the floating window can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        WebViewActivity activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/video"))).setup().get());
        WebNestView page = activity.webView;
        View frame = (View) page.getParent();
        shadowOf(page).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        WebVideoFull.onOptionClick(activity.videoFull);
        // Choosing the PIP item swaps full screen for the floating window, which takes the page as
        // its child and sets backPlay.
        activity.videoFull.mOptionMenu.getMenu().performIdentifierAction(WebVideoFull.PIP_ITEM, 0);
        WebVideoPip pip = activity.videoPip;
        assertNotNull(pip);
        assertNull(activity.videoFull);
        assertSame(pip, page.getParent());
        assertTrue(page.backPlay);

        // a drag from the middle moves the window; its place is kept
        pip.layout(0, 0, PrefVideo.mPipWidth, PrefVideo.mPipHeight);
        // The middle is used so the drag moves the window and does not hit the resizing corner.
        int x = PrefVideo.mPipLeft + PrefVideo.mPipWidth / 2;
        int y = PrefVideo.mPipTop + PrefVideo.mPipHeight / 2;
        touch(pip, MotionEvent.ACTION_DOWN, x, y);
        touch(pip, MotionEvent.ACTION_MOVE, x + 60, y + 40);
        touch(pip, MotionEvent.ACTION_UP, x + 60, y + 40);
        // A drag of 60 right and 40 down must leave at least one coordinate above 0.
        assertTrue(PrefVideo.mPipLeft > 0 || PrefVideo.mPipTop > 0);
        SharedPreferences prefs = PrefVideo.getPref(activity, false).prefs;
        // The stored values under keys B and D equal the in-memory position, so the place survives
        // a restart.
        assertEquals(PrefVideo.mPipLeft, prefs.getInt("B", -1));
        assertEquals(PrefVideo.mPipTop, prefs.getInt("D", -1));

        // the bottom-right corner resizes it while the controls show
        pip.mFadeView.show();
        int width = PrefVideo.mPipWidth;
        // A point 2 px inside the bottom-right corner; dragging it 80 px left must make the window
        // narrower, and the new width is stored under key z.
        int cornerX = PrefVideo.mPipLeft + pip.getWidth() - 2;
        int cornerY = PrefVideo.mPipTop + pip.getHeight() - 2;
        touch(pip, MotionEvent.ACTION_DOWN, cornerX, cornerY);
        touch(pip, MotionEvent.ACTION_MOVE, cornerX - 80, cornerY);
        touch(pip, MotionEvent.ACTION_UP, cornerX - 80, cornerY);
        assertTrue(PrefVideo.mPipWidth < width);
        assertEquals(PrefVideo.mPipWidth, prefs.getInt("z", -1));

        // its button stops the floating play and brings the browser back with the page
        pip.findViewById(R.id.action_view).performClick();
        WebGridDialogTest.waitFor(() -> activity.videoPip == null);
        assertSame(frame, page.getParent());
        assertTrue(!page.backPlay);
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
