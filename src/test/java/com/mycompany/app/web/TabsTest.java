/*
 * Robolectric tests drive a real WebViewActivity through its tabs and check both the in-memory tab
 * list and what DbBookTab has stored. start builds the activity from an intent and settles the
 * first load. Each test then clicks tab bar cells, switcher dialogs, popup menus and drag-helper
 * callbacks. cell measures and lays out a RecyclerView so its holders exist before one is clicked.
 * idle has to follow any step whose effect arrives through posted work. Several tests write static
 * preference fields such as PrefZone.mTabMiniMode or PrefWeb.mTabMulti to pick a behaviour, and
 * put some of them back afterwards.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.Wait;
import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.dialog.DialogTabMain;
import com.mycompany.app.dialog.DialogTabMini;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.MySnackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * With a null url the intent carries no action or data, so the activity opens with what it
     * restores or defaults to; otherwise ACTION_VIEW with the parsed URI asks it to load that
     * address. setup() takes the activity through create, start and resume, and idle then lets the
     * first load's background work finish before the controller is returned.
     */
    static ActivityController<WebViewActivity> start(String url) {
        Intent intent = url == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Lets the background threads finish and the main looper run what they posted. */
    static void idle() {
        Wait.settle();
    }

    /**
     * The tab-list button on the bottom bar is a TextView whose text is the tab count, so tests
     * compare it with strings such as "1" and "2" rather than numbers.
     */
    static String count(WebViewActivity activity) {
        return ((TextView) activity.bottomBar.getItem(WebViewActivity.ACT_TAB_LIST)).getText().toString();
    }

    /**
     * Depth-first search from view for the first shown view whose content description equals
     * description; returns null when nothing matches. Callers call performClick on the result
     * directly, so a missing match fails there.
     */
    static View findByDescription(View view, String description) {
        // A view without a description is compared as an empty string, which keeps contentEquals
        // from being handed null.
        if (description.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())
                && view.isShown()) {
            return view;
        }
        // Only groups are searched into, children in index order, so the earliest matching child
        // in a subtree wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByDescription(group.getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * An exact 1080x1600 measure and layout makes the RecyclerView bind holders for the positions
     * that fit before one is looked up. A position outside that area has no holder:
     * findViewHolderForAdapterPosition returns null and .itemView throws.
     */
    static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void newTabSwitchCloseWithUndoAndCloseAll() {
        WebViewActivity activity = start("https://example.com/a").get();
        assertEquals("1", count(activity));

        // ACT_NEW_TAB appends a tab and makes it current, so the list grows to two with index 1
        // and the counter reads "2".
        activity.runAction(null, WebViewActivity.ACT_NEW_TAB);
        idle();
        assertEquals(2, activity.tabList.size());
        assertEquals(1, activity.tabIndex);
        assertEquals("2", count(activity));

        // Tapping the first tab bar cell switches back to the first tab, whose url is the one from
        // the start intent.
        cell(activity.tabBarView, 0).performClick();
        assertEquals(0, activity.tabIndex);
        assertEquals("https://example.com/a", activity.tabList.get(0).url);

        // The second tab's frame is kept so the undo can be checked to bring back that same frame
        // object, not a newly built one.
        WebNestFrame frame = activity.tabList.get(1).nestFrame;
        findByDescription(cell(activity.tabBarView, 1), "close").performClick();
        idle();
        assertEquals("1", count(activity));
        assertNotNull(activity.undoSnackbar);
        MySnackbar snackbar = activity.undoSnackbar;
        // Clicking the snackbar's firstView restores the closed tab at the current index, with the
        // count back to two.
        snackbar.firstView.performClick();
        idle();
        assertEquals(2, activity.tabList.size());
        assertEquals(frame, activity.tabList.get(activity.tabIndex).nestFrame);
        assertEquals("2", count(activity));

        // A long press on the tab-list button opens a DialogTabMenu held in seekDialog. Its list
        // entry at position 1 leaves a single tab, both in memory and in DbBookTab.
        activity.bottomBar.getItem(WebViewActivity.ACT_TAB_LIST).performLongClick();
        com.mycompany.app.dialog.DialogTabMenu menu = (com.mycompany.app.dialog.DialogTabMenu) activity.seekDialog;
        cell(menu.contentLayout.findViewById(com.mycompany.app.R.id.recycler_view), 1).performClick();
        idle();
        assertEquals(1, activity.tabList.size());
        assertEquals(1, DbBookTab.getTabs(activity, false).size());
    }

    @Test
    public void aTitleThatComesAfterThePageNamesItsTab() {
        WebViewActivity activity = start("https://a.test/").get();
        WebNestView view = activity.webView;
        // onPageFinished is delivered before onReceivedTitle, so the title arrives after the page
        // has finished. idle lets it reach both the tab bar cell and the stored tab.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://a.test/");
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Late title");
        idle();
        // The cell's first child is the TextView holding the tab's title.
        assertEquals("Late title", ((TextView) ((ViewGroup) cell(activity.tabBarView, 0)).getChildAt(0)).getText().toString());
        assertEquals("Late title", DbBookTab.getTabs(activity, false).get(0).title);
    }

    @Test
    public void aTabOpenedBehindBlocksAdsAndLeavesItsViewOnceLoaded() {
        WebViewActivity activity = start("https://a.test/").get();
        // showTabMenu opens the tab popup for cell 0, and its item 4 opens a second tab in the
        // background. tabIndex stays 0 while tab 1 loads the same address in its own WebView.
        WebViewActivity.showTabMenu(activity, cell(activity.tabBarView, 0), 0, -1, false);
        activity.mTabPopup.getMenu().performIdentifierAction(4, 0);
        idle();
        assertEquals(0, activity.tabIndex);
        WebTabAdapter.WebTabItem item = activity.getTabItem(1);
        WebNestView view = item.nestFrame.getWebView();
        assertEquals("https://a.test/", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // With ads.behind.test in the block list the request is intercepted. Once
        // DataBookAds.paths lists a.test, the page's host, the same request passes with null.
        // paths is set back to null afterwards so later code does not inherit it.
        WebClean.getInstance().blockHosts.add("ads.behind.test");
        assertNotNull(client.shouldInterceptRequest(view, AdblockTest.request("https://ads.behind.test/a.js")));
        DataBookAds.getInstance().paths = new java.util.ArrayList<>(java.util.Collections.singletonList("a.test"));
        assertNull(client.shouldInterceptRequest(view, AdblockTest.request("https://ads.behind.test/a.js")));
        DataBookAds.getInstance().paths = null;

        // loaded: the view leaves the page area, and the tab loads its page again when shown
        client.onPageFinished(view, "https://a.test/");
        // After the load the item drops its nestFrame and the view's grandparent is gone.
        // selectTab(1) then loads the address again, and the current webView is a different object
        // from the one that loaded in the background.
        idle();
        assertNull(item.nestFrame);
        assertNull(view.getParent().getParent());
        activity.selectTab(1);
        assertEquals("https://a.test/", Browser.lastUrl(activity));
        assertTrue(activity.webView != view);
    }

    /**
     * urls[0] goes through the start intent and each later url through openNewTab, so the tabs
     * follow argument order. One idle after the loop settles all their loads. An empty array
     * throws at urls[0].
     */
    static WebViewActivity startWithTabs(String... urls) {
        WebViewActivity activity = start(urls[0]).get();
        for (int i = 1; i < urls.length; i++) {
            activity.openNewTab(urls[i]);
        }
        idle();
        return activity;
    }

    /**
     * Maps tab items to their url strings in list order, so whole orders can be compared with
     * Arrays.asList.
     */
    static List<String> urls(List<WebTabAdapter.WebTabItem> list) {
        List<String> out = new java.util.ArrayList<>();
        for (WebTabAdapter.WebTabItem item : list) {
            out.add(item.url);
        }
        return out;
    }

    @Test
    public void switcherListsMovesClosesSelectsFindsAndOpensTabs() {
        // Off, so ACT_TAB_LIST opens the full DialogTabMain; the mini switcher is checked at the
        // end with the flag on.
        PrefZone.mTabMiniMode = false;
        WebViewActivity activity = startWithTabs("https://a.test/", "https://b.test/", "https://c.test/");
        activity.runAction(null, WebViewActivity.ACT_TAB_LIST);
        DialogTabMain dialog = activity.dialogTabMain;
        assertTrue(dialog.isShowing());
        DialogTabMain.TabGrid grid = dialog.tabGrid;
        assertEquals(3, grid.adapter.getItemCount());

        // list type from the options menu: the cells are laid out again in one column
        dialog.menuButton.performClick();
        dialog.menuPopup.getMenu().performIdentifierAction(0, 0);
        dialog.listPopup.getMenu().performIdentifierAction(0, 0);
        assertEquals(0, PrefZone.mTabListType);
        assertEquals(1, grid.layoutManager.getSpanCount());

        // drag the first tab past the third: the order is stored
        RecyclerView list = grid.listView;
        // Lays the list out so the holders at positions 0, 1 and 2 exist before the drag callbacks
        // are handed them.
        cell(list, 0);
        // The action states follow ItemTouchHelper: 2 drag, 1 swipe, 0 idle. onMove puts the
        // holder at 0 onto 1, turning a, b, c into b, a, c, and going back to idle ends the drag,
        // after which the new order is found in DbBookTab.
        grid.dragHelper.onSelectedChanged(list.findViewHolderForAdapterPosition(0), 2);
        grid.dragHelper.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        grid.dragHelper.onSelectedChanged(null, 0);
        idle();
        assertEquals(java.util.Arrays.asList("https://b.test/", "https://a.test/", "https://c.test/"),
                urls(DbBookTab.getTabs(activity, false)));

        // swipe the last tab away
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        // Swiping the holder at 2 (c.test) through onSelectedChanged, onChildDraw and onSwiped
        // removes that tab from the adapter and from storage.
        grid.dragHelper.onSelectedChanged(holder, 1);
        grid.dragHelper.onChildDraw(new android.graphics.Canvas(), list, holder, 300, 0, 1, true);
        grid.dragHelper.onSwiped(holder, 4);
        idle();
        assertEquals(2, grid.adapter.getItemCount());
        assertEquals(2, DbBookTab.getTabs(activity, false).size());

        // hold a tab to select it, then delete the selection
        cell(list, 0).performLongClick();
        assertTrue(grid.adapter.editing);
        dialog.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.mycompany.app.R.id.info_text).performClick();
        idle();
        assertEquals(java.util.Arrays.asList("https://a.test/"), urls(grid.adapter.tabList));

        // find a tab by its address and open it
        dialog.menuButton.performClick();
        // Options item 5 opens the find view. Typing a.test filters the tabs by address down to
        // one result, and tapping it closes the switcher with that tab current.
        dialog.menuPopup.getMenu().performIdentifierAction(5, 0);
        idle();
        dialog.tabFind.findEdit.setText("a.test");
        assertEquals(1, dialog.tabFind.results.size());
        cell(dialog.tabFind.listView, 0).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.tabList.size());
        assertEquals("https://a.test/", activity.getTabItem(activity.tabIndex).url);

        // a new tab from the switcher's button
        activity.runAction(null, WebViewActivity.ACT_TAB_LIST);
        // The switcher's add button appends a tab after the one left, giving two tabs with index
        // 1.
        activity.dialogTabMain.addButton.performClick();
        idle();
        assertEquals(2, activity.tabList.size());
        assertEquals(1, activity.tabIndex);

        // the mini switcher when the setting says so
        PrefZone.mTabMiniMode = true;
        activity.runAction(null, WebViewActivity.ACT_TAB_LIST);
        assertNull(activity.dialogTabMain);
        DialogTabMini mini = activity.dialogTabMini;
        assertTrue(mini.isShowing());
        assertEquals(2, mini.normalGrid.adapter.getItemCount());
        PrefZone.mTabMiniMode = false;
    }

    /** Drops the switcher's cell at from on the cell at to, as a drag does. */
    /** Three tabs, the first two put in one group in the switcher, which is closed again. */
    static WebViewActivity startWithTheFirstTwoOfThreeGrouped() {
        WebViewActivity activity = startWithTabs("https://a.test/", "https://b.test/", "https://c.test/");
        activity.runAction(null, WebViewActivity.ACT_TAB_LIST);
        // Dropping a.test's cell on b.test's makes them one group; dismissing the switcher carries
        // that to the activity.
        dropOn(activity.dialogTabMain.tabGrid, 0, 1);
        activity.dialogTabMain.dismiss();
        idle();
        return activity;
    }

    /**
     * Both cells must be laid out first, so cell is called for to before the holder at from is
     * looked up. The drag offsets are the target's left and top minus the dragged cell's, so the
     * drawn cell sits exactly over the target. canDropOver is then asked about that target, and
     * going back to idle lets the switcher act on the drop, as the grouping tests observe.
     */
    static void dropOn(DialogTabMain.TabGrid grid, int from, int to) {
        RecyclerView list = grid.listView;
        View target = cell(list, to);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(from);
        grid.dragHelper.onSelectedChanged(holder, 2);
        grid.dragHelper.onChildDraw(new android.graphics.Canvas(), list, holder,
                target.getLeft() - holder.itemView.getLeft(), target.getTop() - holder.itemView.getTop(), 2, true);
        grid.dragHelper.canDropOver(list, holder, list.findViewHolderForAdapterPosition(to));
        grid.dragHelper.onSelectedChanged(null, 0);
        idle();
    }

    @Test
    public void tabGroupsAreMadeEditedOpenedUngroupedAndDeleted() {
        WebViewActivity activity = startWithTabs("https://a.test/", "https://b.test/", "https://c.test/");
        activity.runAction(null, WebViewActivity.ACT_TAB_LIST);
        DialogTabMain dialog = activity.dialogTabMain;
        DialogTabMain.TabGrid grid = dialog.tabGrid;
        // Dropping cell 0 on cell 1 merges the two tabs into one group cell, so the grid has two
        // cells and the first holds two sub-tabs.
        dropOn(grid, 0, 1);
        assertEquals(2, grid.adapter.getItemCount());
        assertEquals(2, grid.adapter.getTabItem(0).subList.size());

        // the group's cell opens its tabs
        cell(grid.listView, 0).performClick();
        assertEquals(2, dialog.subView.subList.size());
        dialog.subView.dismiss();
        assertNull(dialog.subView);

        // edit: a name for the group
        findByDescription(cell(grid.listView, 0), "menu").performClick();
        dialog.itemPopup.getMenu().performIdentifierAction(0, 0);
        dialog.editDialog.nameEdit.setText("Work");
        dialog.editDialog.applyView.performClick();
        idle();
        assertEquals("Work", DbBookTab.getTabs(activity, false).get(0).groupName);

        // back on the page: the bar has the group's cell, which opens the sub-tab bar
        dialog.dismiss();
        idle();
        assertEquals(2, activity.tabBarAdapter.getItemCount());
        cell(activity.tabBarView, 0).performClick();
        assertNotNull(activity.tabBar);
        assertEquals(2, activity.tabBar.subItems.size());
        activity.showSubTabsMenu();
        activity.mGroupPopup.getMenu().performIdentifierAction(0, 0);
        idle();
        assertNull(activity.tabBar);
        assertEquals(3, activity.tabBarAdapter.getItemCount());
        assertEquals(0, DbBookTab.getTabs(activity, false).get(0).groupId);

        // a group again, deleted from the switcher
        activity.runAction(null, WebViewActivity.ACT_TAB_LIST);
        grid = activity.dialogTabMain.tabGrid;
        // This time cells 1 and 2 are grouped. The group's menu item 1 deletes it after the
        // confirmation click, leaving one cell and, once the switcher closes, one tab.
        dropOn(grid, 1, 2);
        findByDescription(cell(grid.listView, 1), "menu").performClick();
        activity.dialogTabMain.itemPopup.getMenu().performIdentifierAction(1, 0);
        ShadowDialog.getLatestDialog().findViewById(com.mycompany.app.R.id.info_text).performClick();
        idle();
        assertEquals(1, grid.adapter.getItemCount());
        activity.dialogTabMain.dismiss();
        idle();
        assertEquals(1, activity.tabList.size());
        assertEquals(1, DbBookTab.getTabs(activity, false).size());
    }

    /** A quick swipe to the left from the page's right edge (the zone where swipes switch tabs by default). */
    static void swipeLeft(WebViewActivity activity) {
        int width = activity.coordView.getWidth();
        int y = activity.coordView.getHeight() / 2;
        // Down two pixels in from the right edge, moves 50 px apart with 10 ms of clock time
        // between them, then up at x 2. For a width of 1080 that is down at 1078, moves at 1028,
        // 978 and so on down to 28, so the helper sees a fast leftward fling.
        activity.mTouchHelper.handleTouch(width - 2, y, android.view.MotionEvent.ACTION_DOWN);
        for (int x = width - 52; x > 0; x -= 50) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10));
            activity.mTouchHelper.handleTouch(x, y, android.view.MotionEvent.ACTION_MOVE);
        }
        activity.mTouchHelper.handleTouch(2, y, android.view.MotionEvent.ACTION_UP);
        idle();
    }

    @Test
    public void aSwipeLeavesTheGroupOnlyWhenTheSettingSays() {
        WebViewActivity activity = startWithTheFirstTwoOfThreeGrouped();
        activity.selectTab(1);
        // Tab 1 is b.test inside the group and tab 2 is c.test outside it, so a left swipe from
        // tab 1 would cross the group's edge.
        assertTrue(activity.getTabItem(1).groupId != 0 && activity.getTabItem(2).groupId == 0);
        // With mTabMulti off the swipe stays on tab 1; with it on the swipe moves to tab 2. The
        // flag is put back off at the end.
        PrefWeb.mTabMulti = false;
        swipeLeft(activity);
        assertEquals(1, activity.tabIndex);
        PrefWeb.mTabMulti = true;
        swipeLeft(activity);
        assertEquals(2, activity.tabIndex);
        PrefWeb.mTabMulti = false;
    }

    @Test
    public void tabBarStandsWhereTheSettingSays() {
        // DialogSetTabPos's places: 0 hidden, 1 above the address bar, 2 below it, 3 above the bottom bar, 4 below it
        PrefWeb.mTabBar2 = 0;
        // Each start builds a fresh activity that reads mTabBar2 as it is built. Place 0 builds no
        // tab bar view, place 1 puts it first in the title bar, and place 4 puts it in barFrame
        // with bottom gravity.
        assertNull(start(null).get().tabBarView);
        PrefWeb.mTabBar2 = 1;
        WebViewActivity activity = start(null).get();
        assertEquals(0, ((ViewGroup) activity.mTitleBarView).indexOfChild(activity.tabBarView));
        PrefWeb.mTabBar2 = 4;
        activity = start(null).get();
        assertEquals(activity.barFrame, activity.tabBarView.getParent());
        assertEquals(android.view.Gravity.BOTTOM, ((android.widget.FrameLayout.LayoutParams) activity.tabBarView.getLayoutParams()).gravity);
    }

    @Test
    public void secretTabsStandApartAndTabsComeBackAfterARestart() {
        ActivityController<WebViewActivity> first = start("https://a.test/");
        WebViewActivity activity = first.get();
        activity.openNewTab("https://b.test/");
        idle();
        // a picture of the page, as WebViewActivity$115 stores it (Robolectric's WebView draws no page)
        android.content.ContentValues values = new android.content.ContentValues();
        // The thumbnail row is keyed by the second tab's id in _uid, and an 8x8 PNG fills _thumb,
        // so the switcher has a picture to show for that tab later.
        values.put("_uid", activity.getTabItem(1).id);
        values.put("_tkey", "b");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.RGB_565)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        values.put("_thumb", png.toByteArray());
        com.mycompany.app.db.book.DbTabThumb.getInstance(activity).getWritableDatabase()
                .insert(com.mycompany.app.db.book.DbTabThumb.DB_TABLE, null, values);

        // a new tab on the switcher's secret page turns to secret tabs
        activity.runAction(null, WebViewActivity.ACT_TAB_LIST);
        idle();
        // Page 1 of the switcher's pager is the secret page. Adding a tab there turns on secret
        // mode with one secret tab, while the two normal tabs stay stored apart.
        activity.dialogTabMain.viewPager.setCurrentItem(1, false);
        activity.dialogTabMain.addButton.performClick();
        idle();
        assertTrue(PrefSync.secretMode);
        assertEquals(1, activity.tabList.size());
        assertEquals(1, DbBookTab.getTabs(activity, true).size());
        assertEquals(2, DbBookTab.getTabs(activity, false).size());
        // The first activity is torn down and PrefSync is reloaded from storage, so the next start
        // reads secretMode as a new process would.
        first.pause().stop().destroy();
        PrefSync.load(activity); // what a new process reads

        // a restart shows the secret tabs; the normal ones come back in their order and with their pictures
        activity = start(null).get();
        assertEquals(1, activity.tabList.size());
        activity.runAction(null, WebViewActivity.ACT_TAB_LIST);
        DialogTabMain dialog = activity.dialogTabMain;
        // Page 0 holds the normal tabs. Laying the grid out and then idling lets the stored
        // picture load into the second item before it is checked. Tapping that item leaves secret
        // mode and restores a.test and b.test in order, with b.test current.
        dialog.viewPager.setCurrentItem(0, false);
        cell(dialog.tabGrid.listView, 1);
        idle();
        assertNotNull(dialog.tabGrid.adapter.getTabItem(1).thumb);
        cell(dialog.tabGrid.listView, 1).performClick();
        idle();
        assertFalse(PrefSync.secretMode);
        assertEquals(java.util.Arrays.asList("https://a.test/", "https://b.test/"), urls(activity.tabList));
        assertEquals(1, activity.tabIndex);
    }

    @Test
    public void aTabDraggedInTheGroupStripStaysMarkedAsTheCurrentOne() {
        WebViewActivity activity = startWithTheFirstTwoOfThreeGrouped();
        activity.selectTab(0);
        String current = activity.tabList.get(0).url;
        // Tapping the group cell opens the sub-tab strip, where insertPos indexes the current tab
        // in subItems.
        cell(activity.tabBarView, 0).performClick();
        WebTabBarSubView bar = activity.tabBar;
        assertNotNull(bar);
        assertEquals(2, bar.subItems.size());
        assertEquals(current, bar.subItems.get(bar.insertPos).url);

        // the current tab is dragged over the other one: the strip's mark goes with it
        RecyclerView strip = bar.listView;
        cell(strip, 0);
        // Moving holder 0 onto 1 swaps the two sub-tabs, and insertPos has to follow the moved tab
        // to 1 so the strip still marks the current one.
        bar.dragHelper.onMove(strip, strip.findViewHolderForAdapterPosition(0), strip.findViewHolderForAdapterPosition(1));
        assertEquals(current, bar.subItems.get(1).url);
        assertEquals(1, bar.insertPos);
    }
}
