/*
 * Exercises the list screens the browser opens and their dialogs. The history, site, user-agent,
 * filter and search-engine lists come from the setting menu or bar actions, the album, PDF and
 * archive lists live in MainListAlbum, and downloads have their own screen. Helpers open a list
 * with openList, openAlbums or openEngines, pick popup items with clickMenu, and block with
 * waitList or Browser.idleUntil because rows load off the main thread. Most tests first seed the
 * list's table or write files to external storage, then act through views and listeners. They
 * assert on both the stored rows and the adapter.
 */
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
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookAds;
import com.mycompany.app.db.book.DbBookAgent;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.db.book.DbBookSearch;
import com.mycompany.app.db.book.DbBookUser;
import com.mycompany.app.dialog.DialogEditMemo;
import com.mycompany.app.dialog.DialogEditSearch;
import com.mycompany.app.dialog.DialogEditUrl;
import com.mycompany.app.dialog.DialogFileDelete;
import com.mycompany.app.dialog.DialogInfo;
import com.mycompany.app.dialog.DialogListBook;
import com.mycompany.app.image.ImageViewActivity;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListAdapter;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.main.MainTxtView;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.main.list.MainListAlbum;
import com.mycompany.app.main.list.MainListDown;
import com.mycompany.app.main.list.MainListSearch;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZtwo;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The list screens the browser opens (its setting menu's lists, the albums) and their dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /** Opens the setting menu's list at index (of WebViewActivity.LIST_TYPES) and waits for its rows. */
    static MainListView openList(WebViewActivity activity, int index) {
        // ACT_SETTING shows the setting menu anchored on the bottom bar. Its list items start at
        // LIST_SETTING, so index 0 opens the history list used below.
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_SETTING);
        clickMenu(WebViewActivity.LIST_SETTING + index);
        DialogListBook dialog = activity.listBookDialog;
        assertTrue(dialog.isShowing());
        // Returns only after the list's first load, so the caller can read adapter counts at once.
        waitList(dialog.listView);
        return dialog.listView;
    }

    /** Picks item id of the popup menu shown last, which then closes as a tapped one does. */
    public static void clickMenu(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        popup.dismiss();
    }

    static void waitList(MainListView list) {
        // listTask and listAdapter are null until the list starts its first load, so they are
        // checked before isLoading is read.
        Browser.idleUntil(() -> list.listTask != null && !list.listTask.isLoading() && list.listAdapter != null);
    }

    static boolean hasPath(MainListView list, String path) {
        // Walks every child item through getTotalCount rather than the laid-out rows, so it also
        // finds items scrolled out of view.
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

    static void visit(SQLiteDatabase db, String url, long time) {
        // Writes a history row directly with path, title and visit time, so a test controls how
        // old each visit is.
        ContentValues values = new ContentValues();
        values.put("_path", url);
        values.put("_title", url);
        values.put("_time", time);
        db.insert(DbBookHistory.DB_TABLE, null, values);
    }

    @Test
    public void historyListsOpensDeletesAndKeepsTheDaysChosen() {
        WebViewActivity activity = Browser.start("https://example.com/");
        Context context = activity.getApplicationContext();
        SQLiteDatabase db = DbBookHistory.getInstance(context).getWritableDatabase();
        db.delete(DbBookHistory.DB_TABLE, null, null);
        // Two visits 1 and 2 seconds old and one 10 days old (10 * 86400000 ms). They fall into
        // two day groups, and only the old one goes once 7 days are kept.
        long now = System.currentTimeMillis();
        visit(db, "https://a.example.com/", now - 2000);
        visit(db, "https://old.example.com/", now - 10 * 86400000L);
        visit(db, "https://b.example.com/", now - 1000);

        MainListView list = openList(activity, 0);
        assertEquals(3, list.listAdapter.getTotalCount());
        assertEquals(2, list.listAdapter.getGroupCount());
        // a day's group opens and closes
        assertFalse(list.expandListView.isGroupExpanded(0));
        list.expandListView.performItemClick(null, 0, 0);
        assertTrue(list.expandListView.isGroupExpanded(0));
        list.expandListView.performItemClick(null, 0, 0);
        assertFalse(list.expandListView.isGroupExpanded(0));
        // Within the newest group, b (visited 1000 ms ago) comes before a (2000 ms ago).
        MainItem.ChildItem first = list.listAdapter.getChildList(0).get(0);
        assertEquals("https://b.example.com/", first.path);

        // a tap opens the page, and the list closes
        list.listener.onItemClick(0, first, false);
        assertNull(activity.listBookDialog);
        Browser.idleUntil(() -> "https://b.example.com/".equals(Browser.lastUrl(activity)));

        // the item's menu deletes it
        list = openList(activity, 0);
        // onItemMenu shows row 0's popup anchored on rightButton, and item 8 asks to delete the
        // row.
        list.listAdapter.moreListener.onItemMenu(list.rightButton, 0);
        clickMenu(8);
        list.deleteBookDialog.applyView.performClick();
        // A final copy for the lambdas below, since list was reassigned.
        MainListView shown = list;
        // 3 rows become 2, and the wait also needs the confirm dialog's reference cleared.
        Browser.idleUntil(() -> rows(db, DbBookHistory.DB_TABLE) == 2 && shown.deleteBookDialog == null);

        // keep 7 days: the old visit goes
        list.rightButton.performClick();
        clickMenu(7);
        assertNotNull(list.setHistoryDialog);
        // rows[2] is the option that makes historyTime 7, as the assertion below shows.
        list.setHistoryDialog.rows[2].performClick();
        list.setHistoryDialog.applyButton.performClick();
        // Both the table and the reloaded adapter have to reach one row. The 10-day-old visit is
        // removed, and b's deletion earlier left only a.
        Browser.idleUntil(() -> rows(db, DbBookHistory.DB_TABLE) == 1 && !shown.listTask.isLoading()
                && shown.listAdapter.getTotalCount() == 1);
        assertEquals(7, PrefWeb.historyTime);

        // the bar's delete button deletes all
        list.moreButton.performClick();
        list.deleteBookDialog.applyView.performClick();
        Browser.idleUntil(() -> rows(db, DbBookHistory.DB_TABLE) == 0);
    }

    @Test
    public void siteListAddsTheSiteEditsAndRemovesIt() {
        WebViewActivity activity = Browser.start("https://www.example.com/page");
        SQLiteDatabase db = DbBookAds.getInstance(activity).getWritableDatabase();
        db.delete("DbBookAds_table", null, null);
        MainListView list = openList(activity, WebViewActivity.LIST_SITE_FIRST);
        // The site list that LIST_SITE_FIRST opens has listType 19.
        assertEquals(19, list.listType);
        assertEquals(0, list.listAdapter.getTotalCount());
        assertEquals(View.VISIBLE, list.rootLayout.findViewById(R.id.empty_view).getVisibility());

        // add the site shown
        list.topButton.performClick();
        clickMenu(1);
        DialogEditUrl edit = list.editUrlDialog;
        assertEquals("example.com", edit.mUrlView.getText().toString());
        edit.mActionView.performClick();
        MainListView shown = list;
        // The save reaches both the table and the adapter, and the empty view then hides.
        Browser.idleUntil(() -> rows(db, "DbBookAds_table") == 1 && shown.listAdapter.getTotalCount() == 1);
        assertEquals(View.GONE, list.rootLayout.findViewById(R.id.empty_view).getVisibility());

        // edit it from its menu
        list.listAdapter.moreListener.onItemMenu(list.rightButton, 0);
        // Item 11 of the row menu edits the entry in the same DialogEditUrl.
        clickMenu(11);
        list.editUrlDialog.mUrlView.setText("example.org");
        list.editUrlDialog.mActionView.performClick();
        // the item's path is set off the main thread; the dialog goes when the edit is done
        Browser.idleUntil(() -> shown.editUrlDialog == null && !shown.listTask.isLoading()
                && "example.org".equals(shown.listAdapter.getChildItem(0).path));

        // remove it
        list.listAdapter.moreListener.onItemMenu(list.rightButton, 0);
        // Item 8 removes it after the confirm dialog's apply.
        clickMenu(8);
        list.deleteBookDialog.applyView.performClick();
        Browser.idleUntil(() -> rows(db, "DbBookAds_table") == 0 && shown.listAdapter.getTotalCount() == 0);
    }

    @Test
    public void userAgentAddedInItsListIsUsedByThePage() {
        WebViewActivity activity = Browser.start("https://example.com/");
        DbBookAgent.getInstance(activity).getWritableDatabase().delete("DbBookAgent_table", null, null);
        // ACT_AGENT opens the agent list, type 33, directly rather than through the setting menu.
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_AGENT);
        MainListView list = activity.listBookDialog.listView;
        waitList(list);
        assertEquals(33, list.listType);
        // topButton opens a memo editor. The title names the agent and the text is the agent
        // string itself.
        list.topButton.performClick();
        DialogEditMemo memo = list.editMemoDialog;
        memo.mTitleView.setText("Tester");
        memo.mTextView.setText("TestAgent/1.0");
        memo.mSaveView.performClick();
        Browser.idleUntil(() -> list.listAdapter.getTotalCount() == 1);
        // Choosing the row sets its text as the WebView's user agent and closes the list.
        list.listener.onItemClick(0, list.listAdapter.getChildItem(0), false);
        assertEquals("TestAgent/1.0", activity.webView.getSettings().getUserAgentString());
        assertNull(activity.listBookDialog);
    }

    @Test
    public void filterListsOpenAsTextAndUserRulesBlock() throws Exception {
        WebViewActivity activity = Browser.start("https://example.com/");
        DbBookUser.getInstance(activity).getWritableDatabase().delete("DbBookUser_table", null, null);
        String easy = "https://lists.example/easy.txt";
        // A filter list entry is registered by URL, and its downloaded copy is written at the path
        // MainUtil derives from that URL.
        DbBookFilter.insertItem(activity, easy, "Easy");
        Files.write(new File(MainUtil.getFilterPath(activity, easy)).toPath(), "||ads.example^\n".getBytes());
        MainListView filters = openList(activity, 2);
        assertEquals(23, filters.listType);
        // a list opens in the text viewer, from its downloaded copy
        int index = 0;
        // Finds Easy's child index, since the filter list can hold other entries before it.
        while (!easy.equals(filters.listAdapter.getChildItem(index).path)) {
            index++;
        }
        // The click position is the child index plus one, as in the album test where child 1 is
        // clicked at position 2.
        filters.expandListView.performItemClick(null, index + 1, 0);
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTxtView.class.getName(), text.getComponent().getClassName());
        assertEquals(MainUtil.getFilterPath(activity, easy), text.getStringExtra("EXTRA_PATH"));

        filters.topButton.performClick();
        // Item 2 of the top menu opens the user rules list, type 24, in a nested dialog.
        clickMenu(2);
        MainListView rules = filters.listBookDialog.listView;
        waitList(rules);
        assertEquals(24, rules.listType);
        rules.topButton.performClick();
        rules.editMemoDialog.mTextView.setText("||tracker.example^");
        rules.editMemoDialog.mSaveView.performClick();
        // A saved rule applies right away: WebClean then blocks a URL on tracker.example, and the
        // next line shows a URL on example.com still passes.
        Browser.idleUntil(() -> rules.listAdapter.getTotalCount() == 1
                && WebClean.getInstance().isBlocked("https://tracker.example/x.js"));
        assertFalse(WebClean.getInstance().isBlocked("https://example.com/x.js"));
        // the rules are the filter list's "My filters" entry
        filters.listBookDialog.dismiss();
        // After the nested dialog is dismissed, the filter list reloads and its items include
        // USER_FILTER_PATH.
        Browser.idleUntil(() -> !filters.listTask.isLoading() && hasPath(filters, ListTask.USER_FILTER_PATH));
    }

    static File image(File dir, String name, int width, int height) throws Exception {
        // Creates dir if needed and writes a blank PNG of width by height, returning the file so
        // callers can copy it or check its size.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper for a while, so animations end. */
    static void settle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    static MainListAlbum openAlbums(int type) {
        // The view type is set before the album action opens the list. Callers pass 1 for pictures
        // and 2 for PDFs, as their assertions show.
        WebViewActivity activity = Browser.start("https://example.com/");
        PrefList.mViewType = type;
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_ALBUM);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MainListAlbum albums = Robolectric.buildActivity(MainListAlbum.class, intent).setup().get();
        waitList(albums.listView);
        return albums;
    }

    @Test
    public void albumsListSearchSortChangeKindAndOpen() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        image(new File(root, "Pictures/Trip"), "a.png", 40, 30);
        image(new File(root, "Pictures/Trip"), "b.png", 40, 30);
        image(new File(root, "DCIM/Camera"), "c.png", 40, 30);
        image(new File(root, "DCIM/Camera"), "d.png", 40, 30);
        image(new File(root, "DCIM/Camera"), "e.png", 40, 30);
        image(new File(root, "Pictures/Zoo"), "f.png", 40, 30);
        MainListAlbum albums = openAlbums(1);
        MainListView list = albums.listView;
        // Six images in three folders give three albums: Camera with 3, Trip with 2 and Zoo with
        // 1.
        assertEquals(3, list.listAdapter.getTotalCount());
        // Camera comes first in the list's starting order.
        assertEquals("Camera", list.listAdapter.getChildItem(0).title);

        // sort by size, largest first
        list.rightButton.performClick();
        // Item 1 of the right menu opens the sort dialog. The first pass taps sort_order and the
        // second sort_size, after which Camera with its 3 files leads.
        clickMenu(1);
        list.setSortDialog.findViewById(R.id.sort_order).performClick();
        // Lets the first sort dialog's closing animation end before the menu is opened again.
        settle();
        list.rightButton.performClick();
        clickMenu(1);
        list.setSortDialog.findViewById(R.id.sort_size).performClick();
        Browser.idleUntil(() -> !list.listTask.isLoading() && "Camera".equals(list.listAdapter.getChildItem(0).title)
                && list.listAdapter.getChildItem(0).count == 3);

        // search
        list.centerButton.performClick();
        settle();
        // The match ignores case: trip finds Trip.
        list.searchEditText.setText("trip");
        Browser.idleUntil(() -> !list.listTask.isLoading() && list.listAdapter.getTotalCount() == 1);
        assertEquals("Trip", list.listAdapter.getChildItem(0).title);
        // handleBack returns true while a search is open. It closes the search, and all three
        // albums return.
        assertTrue(list.handleBack());
        Browser.idleUntil(() -> !list.listTask.isLoading() && list.listAdapter.getTotalCount() == 3);

        // the view: the rows' pictures hidden
        settle();
        list.rightButton.performClick();
        // Item 3 of the right menu hides each row's picture.
        clickMenu(3);
        settle();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.icon_view).getVisibility());
        // "Show where it was left off" (5) and the opened item kept in view (2) show the settings they switch
        for (int id : new int[]{5, 2}) {
            list.rightButton.performClick();
            assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id).isChecked());
            clickMenu(id);
            settle();
            list.rightButton.performClick();
            assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id).isChecked());
            ShadowPopupMenu.getLatestPopupMenu().dismiss();
        }

        // a tap opens the album in the image viewer
        MainItem.ChildItem trip = list.listAdapter.getChildItem(1);
        list.expandListView.performItemClick(null, 2, 0);
        Intent view = shadowOf(albums).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(trip.path, view.getStringExtra("EXTRA_PATH"));
        // EXTRA_TYPE 1 marks an album of pictures.
        assertEquals(1, view.getIntExtra("EXTRA_TYPE", 0));

        // the kind menu changes the list to the PDFs
        File pdf = new File(root, "Documents/guide.pdf");
        pdf.getParentFile().mkdirs();
        // A PDF header line alone is enough for the file to be listed.
        Files.write(pdf.toPath(), "%PDF-1.4\n".getBytes());
        list.sortButton.performClick();
        // Item 1 of sortButton's menu switches the list to type 2, the PDFs.
        clickMenu(1);
        Browser.idleUntil(() -> list.listType == 2 && !list.listTask.isLoading() && list.listAdapter.getTotalCount() == 1);
        assertEquals("guide.pdf", list.listAdapter.getChildItem(0).title);

        // and to the archives, one opened in the image viewer
        File zip = new File(root, "Download/comic.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("1.png"));
            // The archive's one entry is a copy of c.png.
            out.write(Files.readAllBytes(new File(root, "DCIM/Camera/c.png").toPath()));
        }
        settle();
        list.sortButton.performClick();
        clickMenu(2);
        Browser.idleUntil(() -> list.listType == 3 && !list.listTask.isLoading() && hasPath(list, zip.getPath()));
        int index = 0;
        while (!zip.getPath().equals(list.listAdapter.getChildItem(index).path)) {
            index++;
        }
        // The same plus-one offset maps the zip's child index to its click position.
        list.expandListView.performItemClick(null, index + 1, 0);
        view = shadowOf(albums).getNextStartedActivity();
        // A zip opens in the viewer with EXTRA_TYPE 3 and its own path.
        assertEquals(3, view.getIntExtra("EXTRA_TYPE", 0));
        assertEquals(zip.getPath(), view.getStringExtra("EXTRA_PATH"));
    }

    /** The row of the list's item at index, once the list has laid it out. */
    static View row(MainListView list, int index) {
        // Matches the holder's adapter position and skips group views, whose tag is not a
        // ChildHolder. Only laid-out rows are searched.
        for (int i = 0; i < list.expandListView.getChildCount(); i++) {
            View view = list.expandListView.getChildAt(i);
            if (view.getTag() instanceof MainListAdapter.ChildHolder
                    && ((MainListAdapter.ChildHolder) view.getTag()).position == index) {
                return view;
            }
        }
        throw new AssertionError("no row " + index);
    }

    @Test
    public void fileActionsRenameShowInfoAndDeleteWithProgress() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        for (String name : new String[]{"a.pdf", "b.pdf", "c.pdf"}) {
            Files.write(new File(docs, name).toPath(), "%PDF-1.4\n".getBytes());
        }
        // Type 2 opens the PDF list over the three files just written.
        MainListView list = openAlbums(2).listView;
        assertEquals(3, list.listAdapter.getTotalCount());

        // rename from the item's menu
        list.listAdapter.moreListener.onItemMenu(list.rightButton, 0);
        // Item 10 of the row menu renames: guide becomes guide.pdf, keeping the extension.
        clickMenu(10);
        list.fileRenameDialog.textView.setText("guide");
        list.fileRenameDialog.findViewById(R.id.save_view).performClick();
        // The file is renamed at once, while the list picks up the new path only after its reload.
        assertTrue(new File(docs, "guide.pdf").exists());
        Browser.idleUntil(() -> !list.listTask.isLoading() && hasPath(list, new File(docs, "guide.pdf").getPath()));
        settle();

        // info
        list.listAdapter.moreListener.onItemMenu(list.rightButton, 0);
        // Item 15 of the row menu shows DialogInfo for the row.
        clickMenu(15);
        DialogInfo info = list.infoDialog;
        assertTrue(info.isShowing());
        info.dismiss();
        settle();

        // select all, then delete with progress
        list.expandListView.getOnItemLongClickListener().onItemLongClick(list.expandListView, row(list, 0), 0, 0);
        settle();
        assertTrue(list.listAdapter.isSelectMode);
        assertEquals(1, list.listAdapter.getCheckedItems().size());
        // selectAllCheck toggles each time: 3 checked, then none, then all three again before the
        // delete.
        list.selectAllCheck.performClick();
        assertEquals(3, list.listAdapter.getCheckedItems().size());
        list.selectAllCheck.performClick();
        assertEquals(0, list.listAdapter.getCheckedItems().size());
        list.selectAllCheck.performClick();
        list.selectDeleteText.performClick();
        DialogFileDelete delete = list.fileDeleteDialog;
        // The wait ends when the folder is empty and the dialog reference has been cleared. The
        // toast then reads the deleted string.
        delete.actionButton.performClick();
        Browser.idleUntil(() -> docs.list().length == 0 && list.fileDeleteDialog == null);
        assertEquals(list.context.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        Browser.idleUntil(() -> !list.listTask.isLoading() && list.listAdapter.getTotalCount() == 0);
    }

    static MainListSearch openEngines(WebViewActivity activity) {
        // Item LIST_SETTING + 1 starts MainListSearch as its own activity, not a dialog. settle
        // lets its layout finish so the engine rows exist.
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_SETTING);
        clickMenu(WebViewActivity.LIST_SETTING + 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MainListSearch search = Robolectric.buildActivity(MainListSearch.class, intent).setup().get();
        waitList(search.mListView);
        settle();
        return search;
    }

    /** The engines page's row that shows the name textRes. */
    static View engineRow(RecyclerView engines, int textRes) {
        // Compares against laid-out rows only and returns null when none shows the name.
        String name = engines.getContext().getString(textRes);
        for (int i = 0; i < engines.getChildCount(); i++) {
            TextView title = engines.getChildAt(i).findViewById(R.id.title_view);
            if (name.contentEquals(title.getText())) {
                return engines.getChildAt(i);
            }
        }
        return null;
    }

    static void addEngine(MainListSearch search, String name, String url) {
        // mClearButton opens editSearchDialog for a new engine. settle at the end lets the saved
        // row lay out.
        search.mClearButton.performClick();
        DialogEditSearch edit = search.mListView.editSearchDialog;
        edit.titleView.setText(name);
        edit.textView.setText(url);
        edit.saveView.performClick();
        settle();
    }

    static void touch(View view, int action, float rawY) {
        // Only rawY varies. downTime and eventTime are 0, x is fixed at 10, and the event is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 10, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void searchEnginesSwitchReorderAddOwnAndTheBrowserSearchesWithTheChosen() {
        WebViewActivity activity = Browser.start("https://example.com/");
        MainListSearch search = openEngines(activity);
        // switch the first engine off, choose the second
        RecyclerView engines = search.mSearchView;
        List<MainSelectAdapter.MainSelectItem> shown = new ArrayList<>();
        for (MainSelectAdapter.MainSelectItem item : search.mSearchAdapter.items) {
            // Candidates skip the engine already chosen and any engine without a laid-out row.
            if (item.id != PrefZtwo.mSearchType2 && engineRow(engines, item.textRes) != null) {
                shown.add(item);
            }
        }
        // off is the first candidate and gets switched off; chosen is the next one and gets
        // tapped. Tapping an engine closes the screen.
        int off = shown.get(0).id;
        int chosen = shown.get(1).id;
        engineRow(engines, shown.get(0).textRes).findViewById(R.id.switch_view).performClick();
        engineRow(engines, shown.get(1).textRes).performClick();
        assertTrue(search.isFinishing());
        assertFalse(MainUtil.getUseSearch()[off]);
        assertEquals(chosen, PrefZtwo.mSearchType2);
        activity.addressEdit.setText("two words");
        activity.addressEdit.onEditorAction(0);
        // Text that is not a URL is searched: "two words" follows the chosen engine's prefix with
        // the space encoded as %20.
        assertEquals(MainConst.searchUrlPrefixes[chosen] + "two%20words", Browser.lastUrl(activity));

        // own engines: add two, drag the second above the first, choose it
        DbBookSearch.getInstance(activity).getWritableDatabase().delete("DbBookSearch_table", null, null);
        search = openEngines(activity);
        // mTabSelectText switches to the tab of the engines saved in DbBookSearch, emptied just
        // above.
        search.mTabSelectText.performClick();
        addEngine(search, "Alpha", "https://alpha.example/?q=");
        // Beta's URL puts %s mid-string, so the query goes in its place: cats gives
        // find?q=cats&x=1.
        addEngine(search, "Beta", "https://beta.example/find?q=%s&x=1");
        MainListView list = search.mListView;
        Browser.idleUntil(() -> !list.listTask.isLoading() && list.listAdapter.getTotalCount() == 2);
        settle();
        assertEquals("Alpha", list.listAdapter.getChildItem(0).title);
        View beta = row(list, 1);
        View handle = beta.findViewById(R.id.drag_view);
        // Own engines show a drag handle on their rows.
        assertEquals(View.VISIBLE, handle.getVisibility());
        int[] at = new int[2];
        row(list, 0).getLocationOnScreen(at);
        // DOWN is 1.5 row heights below row 0's top, inside Beta. MOVE and UP are 2 px below row
        // 0's top, which drops Beta above Alpha.
        touch(handle, MotionEvent.ACTION_DOWN, at[1] + beta.getHeight() * 1.5f);
        touch(handle, MotionEvent.ACTION_MOVE, at[1] + 2);
        touch(handle, MotionEvent.ACTION_UP, at[1] + 2);
        assertEquals("Beta", list.listAdapter.getChildItem(0).title);
        SQLiteDatabase db = DbBookSearch.getInstance(activity).getReadableDatabase();
        // The adapter changes at once, but the table's _order is written later, so the wait polls
        // the lowest-ordered title.
        Browser.idleUntil(() -> "Beta".equals(DatabaseUtils.stringForQuery(db,
                "SELECT _title FROM DbBookSearch_table ORDER BY _order LIMIT 1", null)));
        list.listener.onItemClick(0, list.listAdapter.getChildItem(0), false);
        assertTrue(search.isFinishing());
        activity.addressEdit.setText("cats");
        activity.addressEdit.onEditorAction(0);
        assertEquals("https://beta.example/find?q=cats&x=1", Browser.lastUrl(activity));
    }

    static void download(SQLiteDatabase db, File file) {
        // Writes a download row with state 3 for a file that exists, with its real length as the
        // total.
        ContentValues values = new ContentValues();
        values.put(DbBookDown.C_STATE, 3);
        values.put(DbBookDown.C_TITLE, file.getName());
        values.put(DbBookDown.C_URL, "https://example.com/" + file.getName());
        values.put(DbBookDown.C_PATH, file.getPath());
        values.put(DbBookDown.C_TOTAL, file.length());
        db.insert(DbBookDown.DB_TABLE, null, values);
    }

    /** Long-presses the downloads list's row at index (the newest first). */
    static DialogInfo info(MainListDown downs, int index) {
        // Waits for any earlier info dialog to close, then builds row index's view from the
        // adapter and long-presses it.
        Browser.idleUntil(() -> downs.infoDialog == null);
        downs.adapter.getView(index, null, downs.listView).performLongClick();
        DialogInfo info = downs.infoDialog;
        // The wait ends once the cover view is absent or no longer visible, after which the
        // dialog's fields are read.
        Browser.idleUntil(() -> info.coverView == null || info.coverView.getVisibility() != View.VISIBLE);
        return info;
    }

    static String text(DialogInfo info, int id) {
        return ((TextView) info.layout.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadsShowAPicturesSizeAVideosSizeAndLengthAndAudioTags() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        File png = image(dir, "shot.png", 40, 30);
        File mp4 = new File(dir, "clip.mp4");
        File mp3 = new File(dir, "song.mp3");
        Files.write(mp4.toPath(), new byte[]{0});
        Files.write(mp3.toPath(), new byte[]{0});
        Context context = RuntimeEnvironment.getApplication();
        // The shadow retriever returns metadata registered for each file's data source, so the
        // one-byte files give the width, height, duration and title set here.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(mp4.getPath())),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(mp4.getPath())),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(mp4.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(mp3.getPath())),
                MediaMetadataRetriever.METADATA_KEY_TITLE, "A Song");
        SQLiteDatabase db = DbBookDown.getDb(context);
        db.delete(DbBookDown.DB_TABLE, null, null);
        download(db, png);
        download(db, mp4);
        download(db, mp3);
        MainListDown downs = Robolectric.buildActivity(MainListDown.class).setup().get();
        // Rows list the newest first: the mp3, inserted last, is index 0 and the png index 2. The
        // png's size is read from the image itself.
        DialogInfo info = info(downs, 2);
        assertEquals("40 x 30", text(info, R.id.image_size_view));
        info.dismiss();
        info = info(downs, 1);
        assertEquals("1920 x 1080", text(info, R.id.image_size_view));
        // The 65000 ms duration has to match MainUtil.formatTime's output for the same value.
        assertEquals(MainUtil.formatTime(65000), text(info, R.id.length_view));
        info.dismiss();
        info = info(downs, 0);
        assertEquals("A Song", text(info, R.id.phone_view));
    }
}
