package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookAds;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.dialog.DialogEditMemo;
import com.mycompany.app.dialog.DialogEditUrl;
import com.mycompany.app.dialog.DialogListBook;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.pref.PrefWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list screens the browser opens (its setting menu's lists, the albums) and their dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /** Opens the setting menu's list at index (of WebViewActivity.LIST_TYPES) and waits for its rows. */
    static MainListView openList(WebViewActivity activity, int index) {
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_SETTING);
        WebBarsTest.clickMenu(WebViewActivity.LIST_SETTING + index);
        DialogListBook dialog = activity.listBookDialog;
        assertTrue(dialog.isShowing());
        waitList(dialog.listView);
        return dialog.listView;
    }

    static void waitList(MainListView list) {
        Browser.idleUntil(() -> list.listTask != null && !list.listTask.isLoading() && list.listAdapter != null);
    }

    static boolean hasPath(MainListView list, String path) {
        for (int i = 0; i < list.listAdapter.getTotalCount(); i++) {
            if (path.equals(list.listAdapter.getChildItem(i).path)) {
                return true;
            }
        }
        return false;
    }

    static long rows(SQLiteDatabase db, String table) {
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void historyListsOpensDeletesAndKeepsTheDaysChosen() {
        WebViewActivity activity = Browser.start("https://example.com/");
        Context context = activity.getApplicationContext();
        SQLiteDatabase db = DbBookHistory.getInstance(context).getWritableDatabase();
        DbBookHistory.addItem(context, "https://a.example.com/", "A");
        ContentValues old = new ContentValues();
        old.put("_path", "https://old.example.com/");
        old.put("_title", "Old");
        old.put("_time", System.currentTimeMillis() - 10 * 86400000L);
        db.insert(DbBookHistory.DB_TABLE, null, old);
        DbBookHistory.addItem(context, "https://b.example.com/", "B");

        MainListView list = openList(activity, 0);
        assertEquals(3, list.listAdapter.getTotalCount());
        assertEquals(2, list.listAdapter.getGroupCount());
        MainItem.ChildItem first = list.listAdapter.getChildList(0).get(0);
        assertEquals("https://b.example.com/", first.path);

        // a tap opens the page, and the list closes
        list.listener.onItemClick(0, first, false);
        assertNull(activity.listBookDialog);
        Browser.idleUntil(() -> "https://b.example.com/".equals(Browser.lastUrl(activity)));

        // the item's menu deletes it
        list = openList(activity, 0);
        list.listAdapter.moreListener.onItemMenu(list.rightButton, 0);
        WebBarsTest.clickMenu(8);
        list.deleteBookDialog.applyView.performClick();
        Browser.idleUntil(() -> rows(db, DbBookHistory.DB_TABLE) == 2);

        // keep 7 days: the old visit goes
        list.rightButton.performClick();
        WebBarsTest.clickMenu(7);
        assertNotNull(list.setHistoryDialog);
        list.setHistoryDialog.rows[2].performClick();
        list.setHistoryDialog.applyButton.performClick();
        MainListView shown = list;
        Browser.idleUntil(() -> rows(db, DbBookHistory.DB_TABLE) == 1 && !shown.listTask.isLoading());
        assertEquals(7, PrefWeb.historyTime);
        assertEquals(1, list.listAdapter.getTotalCount());
    }

    @Test
    public void siteListAddsTheSiteEditsAndRemovesIt() {
        WebViewActivity activity = Browser.start("https://www.example.com/page");
        SQLiteDatabase db = DbBookAds.getInstance(activity).getWritableDatabase();
        MainListView list = openList(activity, WebViewActivity.LIST_SITE_FIRST);
        assertEquals(19, list.listType);
        assertEquals(0, list.listAdapter.getTotalCount());
        assertEquals(View.VISIBLE, list.rootLayout.findViewById(R.id.empty_view).getVisibility());

        // add the site shown
        list.topButton.performClick();
        WebBarsTest.clickMenu(1);
        DialogEditUrl edit = list.editUrlDialog;
        assertEquals("example.com", edit.mUrlView.getText().toString());
        edit.mActionView.performClick();
        MainListView shown = list;
        Browser.idleUntil(() -> rows(db, "DbBookAds_table") == 1 && shown.listAdapter.getTotalCount() == 1);
        assertEquals(View.GONE, list.rootLayout.findViewById(R.id.empty_view).getVisibility());

        // edit it from its menu
        list.listAdapter.moreListener.onItemMenu(list.rightButton, 0);
        WebBarsTest.clickMenu(11);
        list.editUrlDialog.mUrlView.setText("example.org");
        list.editUrlDialog.mActionView.performClick();
        Browser.idleUntil(() -> "example.org".equals(shown.listAdapter.getChildItem(0).path));

        // remove it
        list.listAdapter.moreListener.onItemMenu(list.rightButton, 0);
        WebBarsTest.clickMenu(8);
        list.deleteBookDialog.applyView.performClick();
        Browser.idleUntil(() -> rows(db, "DbBookAds_table") == 0 && shown.listAdapter.getTotalCount() == 0);
    }

    @Test
    public void userAgentAddedInItsListIsUsedByThePage() {
        WebViewActivity activity = Browser.start("https://example.com/");
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_AGENT);
        MainListView list = activity.listBookDialog.listView;
        waitList(list);
        assertEquals(33, list.listType);
        list.topButton.performClick();
        DialogEditMemo memo = list.editMemoDialog;
        memo.mTitleView.setText("Tester");
        memo.mTextView.setText("TestAgent/1.0");
        memo.mSaveView.performClick();
        Browser.idleUntil(() -> list.listAdapter.getTotalCount() == 1);
        list.listener.onItemClick(0, list.listAdapter.getChildItem(0), false);
        assertEquals("TestAgent/1.0", activity.webView.getSettings().getUserAgentString());
        assertNull(activity.listBookDialog);
    }

    @Test
    public void userFilterRulesFromTheFilterListBlock() {
        WebViewActivity activity = Browser.start("https://example.com/");
        MainListView filters = openList(activity, 2);
        assertEquals(23, filters.listType);
        filters.topButton.performClick();
        WebBarsTest.clickMenu(2);
        MainListView rules = filters.listBookDialog.listView;
        waitList(rules);
        assertEquals(24, rules.listType);
        rules.topButton.performClick();
        rules.editMemoDialog.mTextView.setText("||tracker.example^");
        rules.editMemoDialog.mSaveView.performClick();
        Browser.idleUntil(() -> rules.listAdapter.getTotalCount() == 1
                && WebClean.getInstance().isBlocked("https://tracker.example/x.js"));
        assertFalse(WebClean.getInstance().isBlocked("https://example.com/x.js"));
        // the rules are the filter list's "My filters" entry
        filters.listBookDialog.dismiss();
        Browser.idleUntil(() -> !filters.listTask.isLoading() && hasPath(filters, ListTask.USER_FILTER_PATH));
    }
}
