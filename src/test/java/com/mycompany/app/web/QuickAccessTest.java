/*
 * Robolectric tests drive the browser's start-page quick-access grid against a local HTTP server
 * that serves a small page for any path and a 16×16 PNG for /favicon.ico. Each test starts the
 * browser with Browser.start and brings up the quick view through startHome. It then works the
 * view through popup menu items, row taps and holds, dialogs, and child activities whose results
 * are handed back with receiveResult. Several tests seed rows with DbBookQuick.addItem before
 * starting, and afterwards read the stored list back to check what was saved. The background and
 * news tests also call startHome, menuItem and click.
 */
package com.mycompany.app.web;

import static com.mycompany.app.web.Browser.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookQuick;
import com.mycompany.app.dialog.DialogQuickEdit;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.QuickAdapter;
import com.mycompany.app.quick.QuickAdd;
import com.mycompany.app.quick.QuickView;
import com.mycompany.app.setting.SettingQuick;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

/** The start page's quick-access page: add (icon from the site), open, edit, remove, reorder, settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickAccessTest {
    /**
     * Bound in setUp to a free port on the loopback address and stopped in tearDown; url builds
     * every test address from its port.
     */
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the exact path /favicon.ico gets the PNG; any other path, such as /news/ or /a,
            // gets the same HTML page titled Site.
            boolean icon = exchange.getRequestURI().getPath().equals("/favicon.ico");
            byte[] body = icon ? png() : "<html><title>Site</title></html>".getBytes();
            // The body length is known before sending, so the response goes out with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set explicitly so each test starts outside secret mode, whatever an earlier test left in
        // the static flag; the tests read the normal mode's list with getList(context, false).
        PrefSync.secretMode = false;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a solid 16×16 PNG in memory, for which the class's native graphics mode is needed;
     * the edit test later decodes a saved icon and expects this width of 16.
     */
    static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00AA00);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The browser at its start page, with the quick-access page up and loaded. */
    static QuickView startHome(WebViewActivity activity) {
        WebNestView view = activity.webView;
        // Completes the first load through the shadow, then replays the client callbacks by hand
        // in the order started, progress 100, finished, using the URL the browser last loaded.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        // the start page, loaded at the start, reports itself loaded as the engine would
        String url = Browser.lastUrl(activity);
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        // The quick view may not exist yet, so the looper is idled until it does and reports a
        // non-zero loadTime; callers then rely on its adapter and menu button.
        idleUntil(() -> activity.webView.quickView != null && activity.webView.quickView.loadTime != 0);
        QuickView quickView = activity.webView.quickView;
        assertEquals(View.VISIBLE, quickView.getVisibility());
        return quickView;
    }

    /**
     * Calls the click listener of the most recently shown popup directly, with the item of that
     * id; a popup must have been shown just before, as by menuButton.performClick.
     */
    static void menuItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    static int position(QuickView view, String url) {
        return position(view.adapter, url);
    }

    /**
     * Returns the adapter position of the first item whose URL equals url, or -1. The list index
     * is shifted by getOffset so it matches RecyclerView positions, e.g. index 2 with offset 1
     * gives 3. Items with a null URL, such as category headers, never match. Tests poll this until
     * it is non-negative to wait for a load.
     */
    static int position(QuickAdapter adapter, String url) {
        List<QuickAdapter.QuickItem> list = adapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (url.equals(list.get(i).mUrl)) {
                return i + adapter.getOffset();
            }
        }
        return -1;
    }

    static void click(QuickView view, int position, boolean longClick) {
        click(view.listView, position, longClick);
    }

    /** Taps (or holds) a list's row, the list laid out at a phone's size. */
    static void click(RecyclerView list, int position, boolean longClick) {
        // Without a measure and layout pass the list binds no rows and
        // findViewHolderForAdapterPosition returns null; a row outside the 1080×1920 area would
        // still have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        if (longClick) {
            item.performLongClick();
        } else {
            item.performClick();
        }
    }

    /**
     * Adds a site through the menu and QuickAdd, then checks its stored title and icon, that a tap
     * opens it, that the address bar's list offers it, and that a quick setting toggles news.
     */
    @Test
    public void anItemIsAddedWithTheSiteIconAndOpens() {
        WebViewActivity activity = Browser.start(null);
        QuickView quickView = startHome(activity);
        quickView.menuButton.performClick();
        menuItem(3);
        // The child activity is not really launched; the started intent is taken and the activity
        // is built from it by hand, and its result is later delivered with receiveResult.
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QuickAdd.class.getName(), add.intent.getComponent().getClassName());

        String site = url("/news/");
        ActivityController<QuickAdd> controller = Robolectric.buildActivity(QuickAdd.class, add.intent).setup();
        QuickAdd quickAdd = controller.get();
        quickAdd.urlEdit.setText(site);
        quickAdd.titleEdit.setText("Local news");
        quickAdd.addButton.performClick();
        // Waits until QuickAdd finishes itself before its result code is checked.
        idleUntil(quickAdd::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(quickAdd).getResultCode());

        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, null);
        // After the result is delivered the quick view is polled until the new row shows up.
        idleUntil(() -> position(quickView, site) >= 0);
        QuickAdapter.QuickItem item = quickView.adapter.getItem(position(quickView, site));
        assertEquals("Local news", item.mTitle);
        assertNotNull(item.mIcon);
        // The stored icon path must name a file with content.
        assertTrue(new File(item.mIcon).length() > 0);

        click(quickView, position(quickView, site), false);
        assertEquals(site, Browser.lastUrl(activity));

        // the address bar's quick-access list, while the bar is typed in
        activity.webView.loadUrl("about:blank");
        // Focusing the address bar on a blank page should bring up activity.quickSearch; the wait
        // covers both its creation and its adapter listing the new site.
        activity.addressEdit.requestFocus();
        idleUntil(() -> activity.quickSearch != null && position(activity.quickSearch.mAdapter, site) >= 0);
        assertEquals(View.VISIBLE, activity.quickSearch.getVisibility());
        click(activity.quickSearch.mRecyclerView, position(activity.quickSearch.mAdapter, site), false);
        assertEquals(site, Browser.lastUrl(activity));

        // its settings: the news on the start page
        quickView.menuButton.performClick();
        // Item 0 of the quick menu starts SettingQuick for result.
        menuItem(0);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingQuick.class.getName(), settings.intent.getComponent().getClassName());
        SettingQuick settingQuick = Robolectric.buildActivity(SettingQuick.class, settings.intent).setup().get();
        // The flag is read before the toggle so the test holds for either starting value, and it
        // is restored at the end so later tests see it unchanged.
        boolean news = PrefZtwo.showNews;
        // One tap on the row that findPosition(2) returns must flip showNews both in memory and in
        // the PrefZtwo preferences file.
        click(settingQuick.listView, settingQuick.listAdapter.findPosition(2), false);
        assertEquals(!news, PrefZtwo.showNews);
        assertEquals(!news, settingQuick.getSharedPreferences("PrefZtwo", 0).getBoolean("showNews", news));
        PrefZtwo.showNews = news;
    }

    @Test
    public void editModeEditsRemovesAndReordersItems() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String a = url("/a"), b = url("/b"), c = url("/c");
        // Three type-0 rows are seeded in the database before the browser starts; only C's id is
        // kept, to check later that moving a row keeps its id.
        DbBookQuick.addItem(context, 0, "A", a, null, null, false);
        DbBookQuick.addItem(context, 0, "B", b, null, null, false);
        long idC = DbBookQuick.addItem(context, 0, "C", c, null, null, false);
        WebViewActivity activity = Browser.start(null);
        QuickView quickView = startHome(activity);
        idleUntil(() -> position(quickView, c) >= 0);

        // Holding a row enters edit mode and opens activity.quickDialog; in edit mode a plain tap
        // then opens the edit dialog for that row.
        click(quickView, position(quickView, a), true);
        assertTrue(quickView.editing);
        assertNotNull(activity.quickDialog);

        click(quickView, position(quickView, b), false);
        DialogQuickEdit edit = activity.quickEditDialog;
        assertNotNull(edit);
        edit.titleEdit.setText("Bee");
        // the icon is fetched from the site and taken
        edit.findViewById(R.id.icon_button).performClick();
        // Polls until the icon dialog exists and its use_view reads the icon_changed string, then
        // taps it to take the fetched icon.
        idleUntil(() -> edit.iconDialog != null && ((android.widget.TextView) edit.iconDialog.findViewById(R.id.use_view))
                .getText().toString().equals(activity.getString(R.string.icon_changed)));
        edit.iconDialog.findViewById(R.id.use_view).performClick();
        edit.findViewById(R.id.apply_view).performClick();
        assertNull(activity.quickEditDialog);
        // B's row is read from the database by the id the adapter shows, so the new title and icon
        // are checked as stored; the width 16 matches png().
        QuickAdapter.QuickItem row = DbBookQuick.getItem(context, quickView.adapter.getItem(position(quickView, b)).mId);
        assertEquals("Bee", row.mTitle);
        assertEquals(16, android.graphics.BitmapFactory.decodeFile(row.mIcon).getWidth());

        int from = position(quickView, c);
        int to = position(quickView, a);
        // The move and the removal are made on the adapter directly, then applied through
        // quickDialog, after which edit mode must end.
        assertTrue(quickView.adapter.moveItem(from, to));
        quickView.adapter.removeItem(position(quickView, b));
        activity.quickDialog.findViewById(R.id.apply_view).performClick();
        assertFalse(quickView.editing);
        assertNull(activity.quickDialog);

        List<QuickAdapter.QuickItem> saved = DbBookQuick.getList(context, false);
        // Finds each URL's index in the saved list, -1 when absent: B must be gone, C must come
        // before A, and C keeps the id it was seeded with.
        int ia = -1, ib = -1, ic = -1;
        for (int i = 0; i < saved.size(); i++) {
            String each = saved.get(i).mUrl;
            ia = a.equals(each) ? i : ia;
            ib = b.equals(each) ? i : ib;
            ic = c.equals(each) ? i : ic;
        }
        assertEquals(-1, ib);
        assertTrue(ic >= 0 && ic < ia);
        assertEquals(idC, saved.get(ic).mId);
    }

    @Test
    public void aDragOntoTheRowBelowKeepsTheOrderTheGridShows() {
        // Twelve rows are seeded so that the position one full grid row below the first can hold
        // an item.
        android.content.Context context = RuntimeEnvironment.getApplication();
        String[] urls = new String[12];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = url("/" + i);
            DbBookQuick.addItem(context, 0, "Site " + i, urls[i], null, null, false);
        }
        WebViewActivity activity = Browser.start(null);
        QuickView quickView = startHome(activity);
        idleUntil(() -> position(quickView, urls[urls.length - 1]) >= 0);
        click(quickView, position(quickView, urls[0]), true);
        assertTrue(quickView.editing);

        // the first site dragged down onto the one a row below: the grid shifts the sites between
        int from = position(quickView, urls[0]);
        // One span count further is the same column one row down, e.g. with 4 columns and offset
        // 1, position 1 goes to 5.
        int to = from + quickView.layoutManager.getSpanCount();
        List<String> shown = new java.util.ArrayList<>();
        for (QuickAdapter.QuickItem item : quickView.adapter.getList()) {
            shown.add(item.mUrl);
        }
        // The expected order applies remove-then-insert to the shown URLs, at list indices found
        // by subtracting getOffset. With 4 columns, moving index 0 to index 4 turns 0,1,2,3,4,5
        // into 1,2,3,4,0,5, shifting the sites between instead of swapping the two.
        shown.add(to - quickView.adapter.getOffset(), shown.remove(from - quickView.adapter.getOffset()));
        assertTrue(quickView.adapter.moveItem(from, to));
        activity.quickDialog.findViewById(R.id.apply_view).performClick();
        assertFalse(quickView.editing);

        List<String> saved = new java.util.ArrayList<>();
        for (QuickAdapter.QuickItem item : DbBookQuick.getList(context, false)) {
            saved.add(item.mUrl);
        }
        // The stored order must equal that shifted order exactly.
        assertEquals(shown, saved);
    }

    @Test
    public void aCategoryKeepsItsLinksInAPanel() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String link = url("/docs");
        DbBookQuick.addItem(context, 0, "Docs", link, null, null, false);
        WebViewActivity activity = Browser.start(null);
        QuickView quickView = startHome(activity);
        idleUntil(() -> position(quickView, link) >= 0);

        // Holding enters edit mode; the following tap edits the same row and gives it the category
        // Work.
        click(quickView, position(quickView, link), true);
        click(quickView, position(quickView, link), false);
        ((android.widget.EditText) activity.quickEditDialog.findViewById(R.id.edit_category)).setText("Work");
        activity.quickEditDialog.findViewById(R.id.apply_view).performClick();
        // Edit dialog first, then quickDialog, which leaves edit mode.
        activity.quickDialog.findViewById(R.id.apply_view).performClick();
        // Afterwards the link is gone from the top level and a type-2 item titled Work appears,
        // the type the rename test seeds for category rows.
        idleUntil(() -> position(quickView, link) < 0 && quickView.adapter.getList().stream().anyMatch(
                item -> item.mType == 2 && "Work".equals(item.mTitle)));

        // Scans from position 0 for that header; the wait above ensures the loop finds it, and
        // getItem takes the same positions click uses.
        int header = 0;
        while (quickView.adapter.getItem(header).mType != 2 || !"Work".equals(quickView.adapter.getItem(header).mTitle)) {
            header++;
        }
        // Outside edit mode, tapping the header opens activity.quickSubView with the category's
        // links; tapping a link there closes it and opens the link.
        click(quickView, header, false);
        assertNotNull(activity.quickSubView);
        idleUntil(() -> position(activity.quickSubView.adapter, link) >= 0);
        click(activity.quickSubView.listView, position(activity.quickSubView.adapter, link), false);
        assertNull(activity.quickSubView);
        assertEquals(link, Browser.lastUrl(activity));
    }

    @Test
    public void renamingACategoryLeavesTheOtherModesLinksOfThatName() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String home = url("/crew-home"), docs = url("/crew-docs"), hidden = url("/crew-hidden");
        // A normal-mode category Crew with one link and a secret-mode Crew with its own link; the
        // last argument picks the mode, as the boolean in the getList calls below shows.
        DbBookQuick.addItem(context, 0, "Home", home, null, null, false);
        // Category rows are type 2 with no URL and carry their name both as title and in the
        // category argument that the links also use.
        DbBookQuick.addItem(context, 2, "Crew", null, null, "Crew", false);
        DbBookQuick.addItem(context, 0, "Docs", docs, null, "Crew", false);
        DbBookQuick.addItem(context, 2, "Crew", null, null, "Crew", true);
        DbBookQuick.addItem(context, 0, "Hidden", hidden, null, "Crew", true);
        WebViewActivity activity = Browser.start(null);
        QuickView quickView = startHome(activity);
        idleUntil(() -> position(quickView, home) >= 0);

        // in edit mode the normal "Crew" is renamed "Team"
        click(quickView, position(quickView, home), true);
        // Found as in the category test; with secret mode off, the header on the grid is the
        // normal mode's Crew.
        int header = 0;
        while (quickView.adapter.getItem(header).mType != 2 || !"Crew".equals(quickView.adapter.getItem(header).mTitle)) {
            header++;
        }
        click(quickView, header, false);
        DialogQuickEdit edit = activity.quickEditDialog;
        assertNotNull(edit);
        edit.titleEdit.setText("Team");
        edit.findViewById(R.id.apply_view).performClick();

        // The normal link must follow the rename to Team, while the secret Crew keeps exactly its
        // one link and no secret Team exists.
        assertEquals(docs, DbBookQuick.getList(context, false, "Team").get(0).mUrl);
        // the secret mode's "Crew" keeps its link
        List<QuickAdapter.QuickItem> secret = DbBookQuick.getList(context, true, "Crew");
        assertEquals(1, secret.size());
        assertEquals(hidden, secret.get(0).mUrl);
        assertTrue(DbBookQuick.getList(context, true, "Team").isEmpty());
    }
}
