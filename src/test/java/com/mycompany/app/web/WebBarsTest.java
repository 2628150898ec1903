/*
 * Robolectric tests of the browser's bars and gestures. Each starts an activity through
 * Browser.start, drives its bar items, popup menus, address field, scroll positions or touch
 * events, and checks views, static preferences and the WebView shadow's recorded calls. clickMenu
 * invokes the latest popup's click listener directly by item id, so it must follow the click that
 * opened that popup.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtri;
import com.mycompany.app.pref.PrefZtwo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

/**
 * The bars and their menus, the address bar's helpers, and the gestures on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBarsTest {
    /**
     * An id the menu lacks gives a null item, which is handed to the listener as is.
     */
    static void clickMenu(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    @Test
    public void barMenuHidesTheBarsAndTogglesFullScreen() {
        WebViewActivity activity = Browser.start("https://example.com/");
        activity.topBar.getItem(WebViewActivity.ACT_BAR_MENU).performClick();
        // Item 0 hides the bars and sets PrefZtwo.mHideToolbar; item 1 of the reopened menu turns
        // full screen on in both the activity and PrefWeb.
        clickMenu(0);
        assertEquals(View.GONE, activity.barFrame.getVisibility());
        assertTrue(PrefZtwo.mHideToolbar);
        activity.topBar.getItem(WebViewActivity.ACT_BAR_MENU).performClick();
        clickMenu(1);
        assertTrue(activity.fullScreen);
        assertTrue(PrefWeb.fullScreen);
    }

    @Test
    public void addressBarPrefixPopupAndClipboardStrip() {
        WebViewActivity activity = Browser.start("https://example.com/");
        activity.addressEdit.performLongClick();
        clickMenu(0);
        assertEquals("https://", activity.addressEdit.getText().toString());
        assertEquals(8, activity.addressEdit.getSelectionStart());
        // with the address bar focused, the clipboard strip offers the copied text; a tap opens it
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("t", "https://clip.example.com/"));
        activity.addressEdit.requestFocus();
        // With the field focused and text on the clipboard, the strip shows it, and tapping it
        // loads that address.
        assertEquals(View.VISIBLE, activity.clipView.getVisibility());
        activity.clipView.textView.performClick();
        Browser.idleUntil(() -> "https://clip.example.com/".equals(Browser.lastUrl(activity)));
    }

    @Test
    public void scrollToTopButtonShowsOnScrollAndGoesUp() {
        // Position 3 is set before start so the up button is built with the activity.
        PrefZone.upButtonPos = 3;
        WebViewActivity activity = Browser.start("https://example.com/");
        assertNotNull(activity.upView);
        // Scrolling to 800 shows the up button and pushes the bottom bar down. Scrolling back to
        // 300 is an upward scroll that returns the bar to 0, and the button's listener then
        // scrolls to the top.
        activity.webView.scrollTo(0, 800);
        assertEquals(View.VISIBLE, activity.upView.getVisibility());
        // scrolling down moves the bottom bar away; scrolling up brings it back
        assertTrue(activity.barFrame.getTranslationY() > 0);
        activity.webView.scrollTo(0, 300);
        assertEquals(0, activity.barFrame.getTranslationY(), 0);
        activity.upView.listener.onClick();
        assertEquals(0, activity.webView.getScrollY());
    }

    static void touch(WebViewActivity activity, int action, float x) {
        // SystemClock.sleep advances Robolectric's clock 10 ms before each event, so the helper
        // sees time pass between them; every event is at y 500.
        SystemClock.sleep(10);
        activity.mTouchHelper.handleTouch(x, 500, action);
    }

    @Test
    public void swipeGoesBackAndFloatingButtonsRunBarActions() {
        PrefZtri.useFloat = true;
        WebViewActivity activity = Browser.start("https://example.com/");
        shadowOf(activity.webView).setCanGoBack(true);
        // A drag from x 10 to 120 shows the left navigation arrow. Releasing at 320 goes back
        // once, because canGoBack is faked true, and hides the arrow.
        touch(activity, MotionEvent.ACTION_DOWN, 10);
        touch(activity, MotionEvent.ACTION_MOVE, 120);
        assertTrue(activity.naviLeft.isShowing());
        touch(activity, MotionEvent.ACTION_MOVE, 300);
        touch(activity, MotionEvent.ACTION_UP, 320);
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.naviLeft.isShowing());
        // the floating button opens its items; back runs the bar's back action and closes them
        activity.firstFltView.button.performClick();
        assertTrue(activity.firstFltView.isOpen());
        activity.firstFltView.itemBar.getItem(WebViewActivity.ACT_BACK).performClick();
        assertEquals(2, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.firstFltView.isOpen());
    }
}
