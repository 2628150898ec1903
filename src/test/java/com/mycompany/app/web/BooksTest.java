/*
 * Drives the browser's bookmark and memo lists through Robolectric. All tests but the last start a
 * WebViewActivity with Browser.start and open a MainListView2 dialog with openList. They tap the
 * dialog's bar views with click, reach a row's popup menu with pick, and call settle between steps
 * so the list's dialog has closed and its ListTask has reloaded before anything is asserted.
 * Results are read back from the databases (DbBookWeb.getList through titles, the memo table
 * through memos) as well as from the adapter. setUp empties the bookmark table before every test,
 * and the memo test empties its own table.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.Wait;
import com.mycompany.app.db.book.DbBookCmp;
import com.mycompany.app.db.book.DbBookMemo;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.dialog.DialogEditMemo;
import com.mycompany.app.dialog.DialogWebBookLoad;
import com.mycompany.app.image.ImageViewActivity;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListAdapter2;
import com.mycompany.app.main.MainListView2;
import com.mycompany.app.main.MainUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Bookmarks from the browser's menu: the drag list (DialogWebBookList over MainListView2), its
 * folders and dialogs, the bookmarks file, and the page's link dialog with its preview.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {
    /**
     * A fresh folder for each test holds the generated bookmarks file and zip archive, and JUnit
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Application context shared by setUp and the database readers titles and memos.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Deleting every bookmark row keeps the counts asserted below independent of what earlier
        // tests in the same process saved, for example exactly one row after a single add.
        DbBookWeb.getInstance(context).getWritableDatabase().delete(DbBookWeb.DB_TABLE, null, null);
    }

    private MainListView2 openList(WebViewActivity activity) {
        // Opens the bookmark list, which is the action most tests here use.
        return openList(activity, WebViewActivity.ACT_BOOK_LIST);
    }

    private MainListView2 openList(WebViewActivity activity, int action) {
        // runAction with a null view starts the action, and the dialog has to be showing at once.
        // idleUntil then pumps the main looper until the list's background load ends, so adapter
        // counts are final when callers read them.
        activity.runAction(null, action);
        assertTrue(activity.bookListDialog.isShowing());
        MainListView2 list = activity.bookListDialog.listView;
        Browser.idleUntil(() -> !list.mListTask.isLoading());
        return list;
    }

    private static void click(MainListView2 list, int id) {
        // Taps a view of the list's own layout by id and idles the looper so the click's posted
        // work runs. It does not wait for a reload, which is what settle is for.
        list.mMainLayout.findViewById(id).performClick();
        Wait.idle();
    }

    /** Waits for the list's dialog to finish its work and the list to load again. */
    private static void settle(MainListView2 list) {
        // Both conditions are needed: a closed dialog alone can leave the reload it started still
        // running, with the adapter not yet showing the change.
        Browser.idleUntil(() -> list.mDialog == null && !list.mListTask.isLoading());
    }

    private static View row(MainListView2 list, String title) {
        // Searches only the children currently attached to the ListView and compares the holder's
        // title exactly, so a row that is scrolled out of view ends in the AssertionError.
        for (int i = 0; i < list.mListView.getChildCount(); i++) {
            View view = list.mListView.getChildAt(i);
            if (title.equals(((MainListAdapter2.ViewHolder) view.getTag()).titleView.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void pick(View row, int menuId) {
        // The long press shows a PopupMenu. Its listener is called directly with the item of
        // menuId, and the menu is then dismissed as a tapped one would be.
        row.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(menuId));
        menu.dismiss();
    }

    private List<String> titles(String dir) {
        // Reads the titles stored under folder dir straight from DbBookWeb, in getList's order, so
        // assertions check what was saved rather than what the adapter happens to show.
        List<String> list = new ArrayList<>();
        for (MainItem.ChildItem item : DbBookWeb.getList(context, dir)) {
            list.add(item.title);
        }
        return list;
    }

    /**
     * The page is added with no title, so its row shows the URL, which is why rows below are found
     * by the URL.
     */
    @Test
    public void pageIsSavedInAFolderAndOpened() {
        WebViewActivity activity = Browser.start("https://example.com/a");
        MainListView2 list = openList(activity);
        click(list, R.id.add_view);
        settle(list);
        // One row: the page just added, since setUp left the table empty.
        assertEquals(1, list.mListAdapter.getCount());
        // a folder made in the list comes first
        click(list, R.id.dir_view);
        ((EditText) list.mDialog.findViewById(R.id.dir_edit)).setText("News");
        list.mDialog.findViewById(R.id.action_text).performClick();
        settle(list);
        // Index 0 is the new folder, even though the page was added before it.
        assertEquals("News", list.mListAdapter.getItem(0).title);
        // the page moves into the folder and opens from there
        pick(row(list, "https://example.com/a"), 7);
        click(list, R.id.move_view);
        PopupMenu folders = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 is taken as News, the only folder that exists at this point.
        shadowOf(folders).getOnMenuItemClickListener().onMenuItemClick(folders.getMenu().getItem(0));
        settle(list);
        assertEquals(List.of("https://example.com/a"), titles("/News"));
        row(list, "News").performClick();
        settle(list);
        // Tapping a folder row navigates into it, which mPath records, instead of opening a page.
        assertEquals("/News", list.mPath);
        row(list, "https://example.com/a").performClick();
        Wait.idle();
        // Opening a page closes the list and clears the activity's reference to it, and the
        // WebView then loads the URL.
        assertNull(activity.bookListDialog);
        assertEquals("https://example.com/a", Browser.lastUrl(activity));
    }

    @Test
    public void folderIsRenamedPageEditedAndDeleted() {
        WebViewActivity activity = Browser.start("https://example.com/");
        // Root holds folder Old with page In inside it, plus page Top, so the rename, the edit and
        // a delete that takes contents with it can all be checked.
        DbBookWeb.insertDir(context, "/", "Old", false);
        DbBookWeb.insertItem(context, "/Old", "https://example.com/in", "In", null);
        DbBookWeb.insertItem(context, "/", "https://example.com/top", "Top", null);
        MainListView2 list = openList(activity);
        // Item 7 of the folder row's menu brings up the bar holding rename_view.
        pick(row(list, "Old"), 7);
        click(list, R.id.rename_view);
        ((EditText) list.mDialog.findViewById(R.id.message_view)).setText("New");
        list.mDialog.findViewById(R.id.apply_view).performClick();
        settle(list);
        // The rename carries the folder's contents along, so page In is now found under the path
        // /New.
        assertEquals(List.of("In"), titles("/New"));
        // Item 6 of a page row's menu opens its edit dialog directly, with no bar step in between.
        pick(row(list, "Top"), 6);
        ((EditText) list.mDialog.findViewById(R.id.title_edit)).setText("Renamed");
        list.mDialog.findViewById(R.id.apply_view).performClick();
        settle(list);
        assertEquals(List.of("New", "Renamed"), titles("/"));
        // a folder is deleted with what it holds
        pick(row(list, "New"), 7);
        click(list, R.id.delete_view);
        list.mDialog.findViewById(R.id.apply_view).performClick();
        settle(list);
        assertEquals(List.of("Renamed"), titles("/"));
        // An empty result for /New shows that the page inside was removed too, not left behind
        // under the old path.
        assertEquals(List.of(), titles("/New"));
    }

    @Test
    public void bookmarksFileIsImportedSkippingOrReplacingPagesSavedElsewhere() throws Exception {

        // The file uses the Netscape bookmark format: folder Work holds A, and B and C follow at
        // top level. B and C are also saved under /Old below, so the loader has to ask about each
        // of them.
        File file = tmp.newFile("bookmarks.html");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n<TITLE>Bookmarks</TITLE>\n<DL><p>\n"
                    + "<DT><H3>Work</H3>\n<DL><p>\n<DT><A HREF=\"https://a.example/\">A</A>\n</DL><p>\n"
                    + "<DT><A HREF=\"https://b.example/\">B</A>\n<DT><A HREF=\"https://c.example/\">C</A>\n</DL><p>\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        WebViewActivity activity = Browser.start("https://example.com/");
        // The same URLs already exist in another folder with different titles, which is what makes
        // the loader stop on them as pendingItem.
        DbBookWeb.insertItem(context, "/Old", "https://b.example/", "B old", null);
        DbBookWeb.insertItem(context, "/Old", "https://c.example/", "C old", null);
        MainListView2 list = openList(activity);
        click(list, R.id.more_view);
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // Item 3 of the more menu starts a file picker. Its intent is answered with RESULT_OK and
        // the file's Uri, as a chosen document would be.
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(3));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        DialogWebBookLoad load = (DialogWebBookLoad) list.mDialog;
        // The loader works in the background and pauses at the first conflicting page, B.
        Browser.idleUntil(() -> load.pendingItem != null);
        assertEquals("B", load.pendingItem.title);
        // After overwriteButton on B and actionButton on C, the assertions show B's old entry
        // still under /Old and C's old entry gone from there, with C now at the root. The two
        // buttons therefore lead to different outcomes.
        load.overwriteButton.performClick();
        // A non-null pendingItem alone could still be B, so the title check is what shows that the
        // loader has moved on to C.
        Browser.idleUntil(() -> load.pendingItem != null && "C".equals(load.pendingItem.title));
        load.actionButton.performClick();
        settle(list);
        assertEquals(List.of("A"), titles("/Work"));
        assertEquals(List.of("B old"), titles("/Old"));
        assertTrue(titles("/").containsAll(List.of("Work", "C")));
    }

    @Test
    public void dragListReordersSearchesAndSelectsAll() {
        WebViewActivity activity = Browser.start("https://example.com/");
        // Three pages at root and one under /Sub, so the root shows three rows and only a search
        // can find bee.
        DbBookWeb.insertItem(context, "/", "https://one.example/", "one", null);
        DbBookWeb.insertItem(context, "/", "https://two.example/", "two", null);
        DbBookWeb.insertItem(context, "/", "https://three.example/", "three", null);
        DbBookWeb.insertItem(context, "/Sub", "https://bee.example/", "bee", null);
        MainListView2 list = openList(activity);
        // The touch coordinates below come from layout, so the wait needs all three rows attached
        // and the list measured, not just a finished load.
        Browser.idleUntil(() -> list.mListView.getChildCount() == 3 && list.mListView.getHeight() > 0);
        View first = list.mListView.getChildAt(0);
        View handle = first.findViewById(R.id.drag_view);
        // x lies half a handle width in from the list's right edge, where the drag handle is
        // expected. Only a press on the handle starts a drag.
        float x = list.mListView.getWidth() - handle.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        // All three events share one downTime, so they form one gesture. DOWN is 5 px inside the
        // first row, and MOVE and UP are 5 px above the third row's bottom, which moves one to
        // last and gives two, three, one.
        list.mListView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, first.getTop() + 5, 0));
        float end = list.mListView.getChildAt(2).getBottom() - 5;
        list.mListView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, end, 0));
        list.mListView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, end, 0));
        // The order is checked in the database, so the drop was saved and not only redrawn.
        assertEquals(List.of("two", "three", "one"), titles("/"));
        // select all checks every row, again clears them
        pick(row(list, "two"), 7);
        click(list, R.id.select_all);
        // The counter reads checked over total: all three root rows.
        assertEquals("3 / 3", list.mCountView.getText().toString());
        click(list, R.id.select_all);
        assertEquals(0, list.mListAdapter.getCheckedItems().size());
        list.handleBack();
        // a search finds pages in every folder and stops the dragging
        click(list, R.id.search_view);
        list.mSearchEdit.setText("bee");
        settle(list);
        assertFalse(list.mListView.dragEnabled);
        // The only match is bee from /Sub, although the list was opened at the root.
        assertEquals(1, list.mListAdapter.getCount());
        assertEquals("bee", list.mListAdapter.getItem(0).title);
    }

    private List<String> memos() {
        // Reads memo texts in stored order, by _order with _id breaking ties, so the reorder below
        // is checked as saved.
        List<String> list = new ArrayList<>();
        try (Cursor cursor = DbBookMemo.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT _text FROM DbBookMemo_table ORDER BY _order, _id", null)) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }

    @Test
    public void memosAreWrittenEditedReorderedAndDeleted() {
        WebViewActivity activity = Browser.start("https://example.com/");
        // Memos live in their own table, which setUp does not clear.
        DbBookMemo.getInstance(context).getWritableDatabase().delete("DbBookMemo_table", null, null);
        MainListView2 list = openList(activity, WebViewActivity.ACT_MEMO);
        // With the table empty, the list shows its empty view.
        assertEquals(View.VISIBLE, list.mEmptyView.getVisibility());
        // settle runs after each save, so mDialog is null again before the next add opens a new
        // editor. The memos keep the order they were saved in.
        for (String text : new String[]{"milk", "eggs"}) {
            click(list, R.id.add_view);
            DialogEditMemo memo = (DialogEditMemo) list.mDialog;
            memo.mTextView.setText(text);
            memo.mSaveView.performClick();
            settle(list);
        }
        assertEquals(List.of("milk", "eggs"), memos());
        // a tap edits the memo
        row(list, "milk").performClick();
        ((DialogEditMemo) list.mDialog).mTextView.setText("bread");
        ((DialogEditMemo) list.mDialog).mSaveView.performClick();
        settle(list);
        // a row dropped above another keeps its place
        list.onDrop(1, 0);
        assertEquals(List.of("eggs", "bread"), memos());
        // The database changes first. The wait lets the adapter reload so the first attached row
        // shows eggs.
        Browser.idleUntil(() -> "eggs".contentEquals(
                ((MainListAdapter2.ViewHolder) list.mListView.getChildAt(0).getTag()).titleView.getText()));
        // edit mode deletes
        pick(row(list, "eggs"), 7);
        click(list, R.id.delete_view);
        // In this delete dialog the confirming view is info_text, not apply_view as in the
        // bookmark dialogs.
        list.mDialog.findViewById(R.id.info_text).performClick();
        settle(list);
        assertEquals(List.of("bread"), memos());
        assertEquals(1, list.mListAdapter.getCount());
    }

    @Test
    public void linkDialogShowsThePagesVideoAndSavesOrDeletesTheBookmark() {
        // a page on this machine (nothing listens there): the preview is fetched from its host
        WebViewActivity activity = Browser.start("http://127.0.0.1:1/v");
        // pageHtml is set directly so the preview scan finds a video with a relative src. That src
        // resolves against the page's scheme, host and port.
        activity.pageHtml = "<html><body><video src=\"/clip.mp4\"></video></body></html>";
        // The page is not saved yet, so the action opens the link dialog for adding it. The
        // preview check finishes asynchronously, which previewChecked marks.
        activity.runAction(null, WebViewActivity.ACT_BOOK_ADD);
        Browser.idleUntil(() -> activity.previewChecked);
        Wait.idle();
        assertEquals("http://127.0.0.1:1/clip.mp4", activity.previewUrl);
        Dialog dialog = activity.urlLinkDialog;
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.video_view).getVisibility());
        ((EditText) dialog.findViewById(R.id.title_edit)).setText("Clip page");
        dialog.findViewById(R.id.apply_view).performClick();
        // Apply saves the page at the root under the edited title.
        assertEquals(List.of("Clip page"), titles("/"));
        // Run again on the now saved page, the dialog offers delete_view.
        activity.runAction(null, WebViewActivity.ACT_BOOK_ADD);
        activity.urlLinkDialog.findViewById(R.id.delete_view).performClick();
        Browser.idleUntil(() -> !activity.isDeleting);
        // getBookId gives 0 once no bookmark has that URL.
        assertEquals(0, DbBookWeb.getBookId(context, "http://127.0.0.1:1/v"));
        assertNotNull(activity.previewPage);
        // the dialog has gone: back leaves the browser
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void archiveReadingPositionIsKept() throws Exception {
        // Two blank PNG pages go into the zip, so that index 1 is the last page.
        File zip = tmp.newFile("comic.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"01.png", "02.png"}) {
                out.putNextEntry(new ZipEntry(name));
                Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // EXTRA_TYPE 3 is the same value the album list sends when it opens a zip. EXTRA_INDEX 1
        // opens the second page.
        Intent intent = MainUtil.getViewIntent(context).putExtra("EXTRA_TYPE", 3)
                .putExtra("EXTRA_PATH", zip.getPath()).putExtra("EXTRA_INDEX", 1);
        ActivityController<ImageViewActivity> viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup();
        Browser.idleUntil(() -> viewer.get().viewMode != null);
        // Pausing the viewer stores its position from another thread, so the wait polls DbBookCmp
        // until this archive's path shows up.
        viewer.pause();
        Browser.idleUntil(() -> DbBookCmp.getList(context).stream().anyMatch(item -> zip.getPath().equals(item.path)));
        MainItem.ChildItem kept = DbBookCmp.getList(context).get(0);
        // Page index 1 of two is shown one-based as 2 / 2.
        assertEquals("2 / 2", kept.indexText);
        viewer.stop().destroy();
    }
}
