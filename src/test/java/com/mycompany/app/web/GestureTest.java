/*
 * Checks that swipes can be blocked for one site or everywhere, and walks the gesture settings
 * those options lead to. The tests open DialogSetGesture through runAction and tap its rows with
 * clickRow. SettingGesture, SettingSwipe and SettingSense are built as Robolectric activities from
 * the intents the previous screen started. Settings are static fields in PrefAlbum, PrefZone and
 * PrefZtwo, so setUp sets the ones asserted on back to off or zero. A chosen corner action is
 * confirmed by feeding a swipe straight to the activity's mTouchHelper.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.data.book.DataBookGesture;
import com.mycompany.app.dialog.DialogSetGesture;
import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.setting.SettingGesture;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.setting.SettingSense;
import com.mycompany.app.setting.SettingSwipe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/**
 * Swipes blocked from the browser's menu (DialogSetGesture) and the gesture settings it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    @Before
    public void setUp() {
        // These fields are static, so they would carry a test's values into the next one without
        // this reset.
        PrefAlbum.mBlockGes = false;
        PrefZone.mGesUpLt3 = 0;
        PrefZone.mGesLeft = 0;
    }

    static void clickRow(RecyclerView list, SettingListAdapter adapter, int id) {
        // RecyclerView creates view holders only after layout. The list is measured and laid out
        // in a 1000 by 4000 box before the holder for setting id is looked up by adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(adapter.findPosition(id)).itemView.performClick();
    }

    static void pickMenu(int id) {
        // Calls the latest popup's listener with item id and leaves the menu showing.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    @Test
    public void swipesAreBlockedForThePageOrEverywhere() {
        WebViewActivity activity = Browser.start("https://example.com/g");
        activity.runAction(null, WebViewActivity.ACT_GESTURE);
        DialogSetGesture dialog = activity.gestureDialog;
        // Row 3 stores a block for this page's site in the background, hence the wait for the
        // dialog's asyncTask to clear.
        clickRow(dialog.recyclerView, dialog.adapter, 3);
        Browser.idleUntil(() -> dialog.asyncTask == null);
        assertTrue(DataBookGesture.getInstance().isGesture("https://example.com/g", "example.com"));
        dialog.dismiss();
        // Once the dialog is gone the activity has picked up the entry, and canSwipe is false for
        // this page.
        assertTrue(activity.useGesture);
        assertFalse(activity.canSwipe());
        // the whole switch blocks them on every page and is kept
        activity.runAction(null, WebViewActivity.ACT_GESTURE);
        // Row 0 is the switch for all pages. It is checked both in the static field and in the
        // preference file, where getBoolean defaults to false.
        clickRow(activity.gestureDialog.recyclerView, activity.gestureDialog.adapter, 0);
        assertTrue(PrefAlbum.mBlockGes);
        assertTrue(PrefAlbum.getPref(activity, false).getBoolean("mBlockGes", false));
    }

    @Test
    public void settingsSetCornerActionsZonesAndSenseAndReset() {
        WebViewActivity activity = Browser.start("https://example.com/");
        activity.runAction(null, WebViewActivity.ACT_GESTURE);
        // menu_view starts SettingGesture, and the intent it recorded is used to build that
        // activity.
        activity.gestureDialog.findViewById(R.id.menu_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SettingGesture settings = Robolectric.buildActivity(SettingGesture.class, intent).setup().get();
        // a corner's action: its menu, then the action list
        clickRow(settings.listView, settings.listAdapter, 7);
        // Item 0 of row 7's popup opens itemDialog, which lists the actions.
        pickMenu(0);
        RecyclerView actions = settings.itemDialog.findViewById(R.id.list_view);
        actions.measure(0, 0);
        // The action list is tall, so it is laid out in an 8000 px box to give every item a
        // holder.
        actions.layout(0, 0, 1000, 8000);
        List<MainSelectAdapter.MainSelectItem> items = settings.itemDialog.selectAdapter.items;
        // it offers the actions the browser runs by their names (51, the bar's page menu) and no other
        StringBuilder names = new StringBuilder(";");
        for (MainSelectAdapter.MainSelectItem item : items) {
            names.append(item.id).append('=').append(settings.getString(item.textRes)).append(';');
        }
        assertTrue(names.toString(), names.toString().contains(";0=None;") && names.toString().contains(";51=Page;"));
        assertFalse(names.toString(), names.toString().contains(";4="));
        // One item for each entry of ACTIONS.
        assertEquals(WebViewActivity.ACTIONS.length, items.size());
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == WebViewActivity.ACT_BOOK_LIST) {
                actions.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        assertEquals(WebViewActivity.ACT_BOOK_LIST, PrefZone.mGesUpLt3);
        // the slanting swipe up and left runs it in the browser
        activity.mTouchHelper.handleTouch(250, 300, MotionEvent.ACTION_DOWN);
        activity.mTouchHelper.handleTouch(150, 200, MotionEvent.ACTION_MOVE);
        activity.mTouchHelper.handleTouch(100, 150, MotionEvent.ACTION_UP);
        assertNotNull(activity.bookListDialog);
        // an action named as a link action runs on the page: "Open in the popup browser"
        PrefZone.mGesUpLt3 = 2;
        activity.mTouchHelper.handleTouch(250, 300, MotionEvent.ACTION_DOWN);
        activity.mTouchHelper.handleTouch(150, 200, MotionEvent.ACTION_MOVE);
        activity.mTouchHelper.handleTouch(100, 150, MotionEvent.ACTION_UP);
        Browser.idleUntil(() -> activity.dialogWebView.webView != null);
        assertEquals("https://example.com/", shadowOf(activity.dialogWebView.webView).getLastLoadedUrl());
        // "Close tab"
        activity.closeWebDialog();
        activity.openNewTab("https://example.com/b");
        // Tabs are counted after the new tab opens, so the closing swipe is measured from that
        // count.
        int tabs = activity.tabList.size();
        PrefZone.mGesUpLt3 = WebViewActivity.ACT_CLOSE_TAB;
        activity.mTouchHelper.handleTouch(250, 300, MotionEvent.ACTION_DOWN);
        activity.mTouchHelper.handleTouch(150, 200, MotionEvent.ACTION_MOVE);
        activity.mTouchHelper.handleTouch(100, 150, MotionEvent.ACTION_UP);
        Browser.idleUntil(() -> activity.tabList.size() == tabs - 1);
        // the zones' screen turns swipes off on the left, the sense screen makes them longer there
        clickRow(settings.listView, settings.listAdapter, 4);
        SettingSwipe swipe = Robolectric.buildActivity(SettingSwipe.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        clickRow(swipe.listView, swipe.listAdapter, 3);
        // Item 2 of SettingSwipe's row 3 popup stores 2 in mGesLeft.
        pickMenu(2);
        assertEquals(2, PrefZone.mGesLeft);
        activity.gestureType = 3;
        assertFalse(activity.canSwipe());
        clickRow(settings.listView, settings.listAdapter, 5);
        SettingSense sense = Robolectric.buildActivity(SettingSense.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        clickRow(sense.listView, sense.listAdapter, 3);
        sense.senseDialog.findViewById(R.id.minus_view).performClick();
        // One minus tap lowers mSenseLeft2 to 99. The reset below puts it back to 100.
        assertEquals(99, PrefZtwo.mSenseLeft2);
        // reset puts the corner action, the zones and the sense back
        settings.findViewById(R.id.reset_view).performClick();
        // Reset only asks at first; the values return when dialogRef's apply_view is tapped.
        settings.dialogRef.findViewById(R.id.apply_view).performClick();
        assertEquals(0, PrefZone.mGesUpLt3);
        assertEquals(0, PrefZone.mGesLeft);
        assertEquals(100, PrefZtwo.mSenseLeft2);
    }
}
