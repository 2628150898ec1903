/*
 * Tests ImageViewActivity opened the way its callers open it: MainUtil.getViewIntent with EXTRA_
 * extras, or a tap on a row of MainListAlbum reached from the browser's album action. Fixture
 * helpers write PNG albums to external storage and build zip archives. A local HTTP server serves
 * the web images in the tests that need them. Tests drive the viewer with synthetic swipes,
 * view-mode picks, button clicks and direct listener calls. They poll with waitFor or waitMoving
 * until the current view mode reports the expected page, split or state. setUp resets the static
 * PrefImage fields so that each test starts from the same mode, direction, rotation and last path.
 * tearDown destroys whichever viewer controller is current and stops the server if one was
 * started.
 */
package com.mycompany.app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.mycompany.app.Wait;
import com.mycompany.app.data.DataUrl;
import com.mycompany.app.db.book.DbBookCmp;
import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.main.list.MainListAlbum;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.web.Browser;
import com.mycompany.app.web.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The image viewer opened as its callers open it (MainUtil.getViewIntent and EXTRA_ values). */
@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {
    /**
     * Gives each test its own folder, removed afterwards; archivePagesScrollAndSplitSpreads and
     * gifPagePlaysOverTheList write their files here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    /**
     * Filled on the server's handler thread with the Referer header of every request, then checked
     * by webImagesLoadWithTheirReferer.
     */
    private final List<String> referers = new ArrayList<>();
    /**
     * The viewer currently open. start() replaces it, leave() and rotateReverseAndLastPageAreKept
     * destroy it and set it to null, and tearDown destroys it only if it is still set.
     */
    private ActivityController<ImageViewActivity> controller;

    @Before
    public void setUp() {
        // Mode 0 is the mode in which tests that set no mode get an ImageViewListHori.
        PrefImage.mViewMode = 0;
        PrefImage.mReverse = false;
        PrefImage.mRotate = 0;
        PrefImage.mLastPath = null;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Encodes a blank ARGB bitmap as real PNG data, so the viewer decodes true sizes; 40x60 is
     * used for portrait pages and 80x50 for wide spreads.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes count pages named p0.png, p1.png, ... into Pictures/Album under external storage and
     * returns that folder; mkdirs does nothing if the folder already exists.
     */
    private File album(int count) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/Album");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "p" + i + ".png"))) {
                out.write(png(40, 60));
            }
        }
        return dir;
    }

    /**
     * Builds an archive of pages 0.png to pages-1.png, creating parent folders first, and returns
     * its path for EXTRA_PATH or a list row.
     */
    private static String zip(File file, int pages) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < pages; i++) {
                out.putNextEntry(new ZipEntry(i + ".png"));
                out.write(png(40, 60));
            }
        }
        return file.getPath();
    }

    /**
     * A negative index leaves EXTRA_INDEX out, so the viewer chooses its own starting page;
     * rotateReverseAndLastPageAreKept relies on this to reopen at the last page.
     */
    private ImageViewActivity open(int type, String path, int index) {
        Intent intent = MainUtil.getViewIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_PATH", path);
        if (index >= 0) {
            intent.putExtra("EXTRA_INDEX", index);
        }
        return start(intent);
    }

    private ImageViewActivity start(Intent intent) {
        // setup() runs create, start and resume; the view mode is created afterwards, so start()
        // polls until viewMode is set before returning.
        controller = Robolectric.buildActivity(ImageViewActivity.class, intent).setup();
        ImageViewActivity activity = controller.get();
        waitFor(() -> activity.viewMode != null);
        return activity;
    }

    /** From the browser's start: main menu, Albums, the list of kind type (1 albums, 3 archives). */
    private static MainListAlbum albums(int type) {
        WebViewActivity browser = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
        // The list kind must be set before the album action, because the action starts
        // MainListAlbum and the test builds it from the recorded intent.
        PrefList.mViewType = type;
        browser.runAction(browser.bottomBar, WebViewActivity.ACT_ALBUM);
        MainListAlbum albums = Robolectric.buildActivity(MainListAlbum.class,
                shadowOf(browser).getNextStartedActivity()).setup().get();
        waitList(albums.listView);
        return albums;
    }

    private static void waitList(MainListView list) {
        // A list counts as loaded once its task exists, has stopped loading and the adapter is
        // set.
        waitFor(() -> list.listTask != null && !list.listTask.isLoading() && list.listAdapter != null);
    }

    /** A tap on the row of path in list (the albums' own, else their book list), which opens the viewer. */
    private ImageViewActivity openRow(MainListAlbum albums, MainListView list, String path) {
        waitList(list);
        int index = 0;
        // Scans child items in order until one has the given path. The click below uses index + 1
        // as its position.
        while (!path.equals(list.listAdapter.getChildItem(index).path)) {
            index++;
        }
        list.expandListView.performItemClick(null, index + 1, 0);
        // The tap only records the viewer's intent; start() builds the viewer from it and waits
        // for its view mode.
        return start(shadowOf(albums).getNextStartedActivity());
    }

    /** Back to the list, as the back key leaves the viewer. */
    private void leave() {
        controller.get().onBackPressed();
        // After the back press the whole lifecycle is run down so the viewer's exit steps happen
        // before the list is used again; Wait.idle then lets posted work run.
        controller.pause().stop().destroy();
        controller = null;
        Wait.idle();
    }

    /** A finger's swipe through the middle of the viewer, by dx and dy screen sizes. */
    private static void swipe(ImageViewActivity activity, float dx, float dy) {
        // Sends seven events 10 ms apart: down, five moves, up. Each coordinate is the centre plus
        // d × (i/6 − 0.5) screen sizes. For dx = −0.7, x goes from 0.85 to 0.15 of the width, a
        // right-to-left swipe. For dy = −0.7, y moves upward the same way.
        View root = activity.getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action,
                    root.getWidth() * (0.5f + dx * (i / 6f - 0.5f)), root.getHeight() * (0.5f + dy * (i / 6f - 0.5f)), 0);
            root.dispatchTouchEvent(event);
            // Each event goes back to the MotionEvent pool once dispatched.
            event.recycle();
        }
    }

    /** Picks view mode in the dialog of the view button, then closes it; returns the new mode. */
    @SuppressWarnings("unchecked")
    private static <T> T pickMode(ImageViewActivity activity, int mode) {
        // Finds the ImageViewControl among mainLayout's children and clicks its view button, which
        // opens DialogSetImage.
        for (int i = 0; i < activity.mainLayout.getChildCount(); i++) {
            if (activity.mainLayout.getChildAt(i) instanceof ImageViewControl) {
                ((ImageViewControl) activity.mainLayout.getChildAt(i)).viewButton.performClick();
            }
        }
        DialogSetImage dialog = (DialogSetImage) ShadowDialog.getLatestDialog();
        // Checks the radio button whose id is mode + 1. Dismissing the dialog applies the choice,
        // and the helper waits for modeIndex to match before returning the new view mode, cast
        // unchecked to the caller's type.
        dialog.radioGroup.check(mode + 1);
        dialog.dismiss();
        waitFor(() -> activity.modeIndex == mode);
        return (T) activity.viewMode;
    }

    /** As waitFor, the clock moving on (animations, a fling's scroll). */
    private static void waitMoving(BooleanSupplier done) {
        // Passes a 50 ms step to Wait.until, for conditions that are reached only as animations
        // and scrolls run.
        Wait.until(done, Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier done) {
        // The looper is idled once more after the wait, and the assert fails the test with "timed
        // out" rather than going on with an unmet condition.
        Wait.until(done);
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean shown(ImageViewListHori hori, int index) {
        // A page counts as shown only when the view at its adapter position exists and is still
        // bound to that page index, not reused for another, and has a drawable loaded.
        View view = hori.layoutManager.findViewByPosition(hori.getPosition(index));
        return view != null && ((MainItem.ViewItem) view.getTag()).position == index
                && ((android.widget.ImageView) view).getDrawable() != null;
    }

    @Test
    public void albumFromTheListTurnsItsPagesBySwipesInEachMode() throws Exception {
        String path = album(3).getPath();
        MainListAlbum albums = albums(1);
        ImageViewActivity activity = openRow(albums, albums.listView, path);
        ImageViewListHori hori = (ImageViewListHori) activity.viewMode;
        waitFor(() -> shown(hori, 0));
        assertEquals("1 / 3", hori.imageControl.pageView.getText().toString());
        // A right-to-left swipe in the horizontal list moves from index 0 to 1, and the counter
        // reads "2 / 3".
        swipe(activity, -0.7f, 0);
        waitMoving(() -> hori.currentIndex == 1 && "2 / 3".equals(hori.imageControl.pageView.getText().toString()));
        // the other modes, picked with the view button: page effect, page scroll, vertical list
        ImageViewPageEffect effect = pickMode(activity, 2);
        // Waits for the page-effect view to finish loading and drop its cover before swiping, then
        // expects the third page.
        waitMoving(() -> effect.loadState == 0 && effect.coverView.getVisibility() != View.VISIBLE);
        swipe(activity, -0.7f, 0);
        waitMoving(() -> effect.pageIndex == 2 && "3 / 3".equals(effect.control.pageView.getText().toString()));
        ImageViewPageScroll scroll = pickMode(activity, 3);
        waitMoving(() -> scroll.mImageWidth > 0 && scroll.mCoverView.getVisibility() != View.VISIBLE);
        // In page-scroll mode the test expects a left-to-right swipe to go back from the third
        // page to index 1.
        swipe(activity, 0.7f, 0);
        waitMoving(() -> scroll.mCurrentIndex == 1 && "2 / 3".equals(scroll.mControl.pageView.getText().toString()));
        ImageViewListVert vert = pickMode(activity, 1);
        waitMoving(() -> vert.layoutManager.findViewByPosition(vert.getPosition(1)) != null);
        swipe(activity, 0, -0.7f);
        // In the vertical list an upward swipe scrolls the first visible position past the
        // position of page 1.
        waitMoving(() -> vert.layoutManager.findFirstVisibleItemPosition() > vert.getPosition(1));
    }

    @Test
    public void anAlbumOpensWhereItWasLeftOnlyWhileTheMenuSays() throws Exception {
        String path = album(3).getPath();
        MainListAlbum albums = albums(1);
        ImageViewListHori hori = (ImageViewListHori) openRow(albums, albums.listView, path).viewMode;
        waitFor(() -> shown(hori, 0));
        // Two swipes leave the album at index 2 before going back to the list.
        for (int i = 1; i <= 2; i++) {
            swipe(hori.activity, -0.7f, 0);
            int page = i;
            waitMoving(() -> hori.currentIndex == page);
        }
        leave();
        // "Show where it was left off" unticked: the first page; the place is still kept
        albums.listView.rightButton.performClick();
        // Menu entry 5 of the list's right-button menu is toggled off here and toggled on again
        // before the third opening.
        com.mycompany.app.web.ListsTest.clickMenu(5);
        ImageViewListHori first = (ImageViewListHori) openRow(albums, albums.listView, path).viewMode;
        waitFor(() -> shown(first, 0));
        // This visit, made with the option off, moves to index 1 and is the place the third
        // opening returns to.
        swipe(first.activity, -0.7f, 0);
        waitMoving(() -> first.currentIndex == 1);
        leave();
        albums.listView.rightButton.performClick();
        com.mycompany.app.web.ListsTest.clickMenu(5);
        ImageViewListHori again = (ImageViewListHori) openRow(albums, albums.listView, path).viewMode;
        // With the option back on, the album opens at index 1, the place from the latest visit,
        // and not at index 2 from the first.
        waitFor(() -> shown(again, 1));
        assertEquals("2 / 3", again.imageControl.pageView.getText().toString());
    }

    @Test
    public void eachArchiveOpensWhereItWasLeft() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        String first = zip(new File(dir, "a.zip"), 3);
        String second = zip(new File(dir, "b.zip"), 2);
        // Empties the book table so the book list later holds only the two archives opened here,
        // as the count of 2 expects.
        DbBookCmp.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("DbBookCmp_table", null, null);
        // Kind 3 lists archives; both zips sit in Download under external storage.
        MainListAlbum albums = albums(3);
        ImageViewListHori hori = (ImageViewListHori) openRow(albums, albums.listView, first).viewMode;
        waitFor(() -> shown(hori, 0));
        swipe(hori.activity, -0.7f, 0);
        waitMoving(() -> hori.currentIndex == 1);
        leave();
        ImageViewListHori other = (ImageViewListHori) openRow(albums, albums.listView, second).viewMode;
        waitFor(() -> shown(other, 0));
        leave();
        // Reopening the first archive after visiting the second shows its own place, index 1, so
        // each archive keeps a separate place.
        ImageViewListHori again = (ImageViewListHori) openRow(albums, albums.listView, first).viewMode;
        waitFor(() -> shown(again, 1));
        assertEquals("2 / 3", again.imageControl.pageView.getText().toString());
        swipe(again.activity, -0.7f, 0);
        waitMoving(() -> again.currentIndex == 2);
        leave();
        // the book list keeps one place for each archive, and opens it there
        albums.listView.cancelButton.performClick();
        // The book list behind the cancel button has one row per archive and opens the first at
        // index 2, where it was last left.
        MainListView books = albums.listView.listBookDialog.listView;
        waitList(books);
        assertEquals(2, books.listAdapter.getTotalCount());
        ImageViewListHori book = (ImageViewListHori) openRow(albums, books, first).viewMode;
        waitFor(() -> shown(book, 2));
        assertEquals("3 / 3", book.imageControl.pageView.getText().toString());
    }

    @Test
    public void webImagesLoadWithTheirReferer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = png(30, 30);
        // The handler records each request's Referer before answering with the same 30x30 PNG.
        server.createContext("/", exchange -> {
            referers.add(exchange.getRequestHeaders().getFirst("Referer"));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Type 12 takes its images from DataUrl's image list rather than EXTRA_PATH.
        DataUrl.getInstance().mImageList = Arrays.asList(base + "/a.png", base + "/b.png");
        Intent intent = MainUtil.getViewIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("EXTRA_TYPE", 12);
        intent.putExtra("EXTRA_NAME", "Page");
        // Opens at the second image; the referer extra must reach its request, and EXTRA_NAME
        // becomes the page title.
        intent.putExtra("EXTRA_INDEX", 1);
        intent.putExtra("EXTRA_REFERER", base + "/page.html");
        ImageViewListHori hori = (ImageViewListHori) start(intent).viewMode;
        waitFor(() -> shown(hori, 1));
        assertTrue(referers.contains(base + "/page.html"));
        assertEquals("Page", hori.pageTitle);
    }

    @Test
    public void currentImageIsSharedCopiedAndSavedFromTheDownloadDialog() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = png(30, 30);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        DataUrl.getInstance().mImageList = Arrays.asList(url);
        Intent intent = MainUtil.getViewIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("EXTRA_TYPE", 12);
        ImageViewActivity activity = start(intent);
        ImageViewListHori hori = (ImageViewListHori) activity.viewMode;
        hori.imageControl.downButton.performClick();
        waitFor(() -> hori.downUrlDialog != null);
        // The listener is called directly. The started activity carries the share intent in
        // EXTRA_INTENT, as a chooser does, with the URL as its text.
        hori.downUrlDialog.mListener.onOpenFile(url, "Page");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
        hori.imageControl.downButton.performClick();
        waitFor(() -> hori.downUrlDialog != null);
        // Asking to download with the final argument true opens the preview dialog. Its copy puts
        // the URL on the clipboard, and its download opens the save dialog with the name a.png
        // filled in.
        hori.downUrlDialog.mListener.onDownload(url, "a.png", "image/png", true);
        assertNotNull(hori.previewDialog);
        hori.previewDialog.listener.onCopy(url);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        hori.previewDialog.listener.onDown(url, "image/png");
        assertNotNull(hori.setDownDialog);
        assertEquals("a.png", hori.setDownDialog.nameText.getText().toString());
    }

    @Test
    @Config(qualifiers = "w320dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundColourIsChosenAndKept() throws Exception {
        String path = album(1).getPath();
        MainListAlbum albums = albums(1);
        ImageViewActivity activity = openRow(albums, albums.listView, path);
        ImageViewListHori hori = (ImageViewListHori) activity.viewMode;
        // a narrow screen holds the title and every button of the top bar
        ImageViewControl control = hori.imageControl;
        assertTrue(control.titleView.getWidth() > 0);
        for (View button : new View[]{control.backButton, control.rotateButton, control.reverseButton,
                control.viewButton, control.imageButton, control.colorButton}) {
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            // Every top-bar button must lie entirely within mainLayout's width.
            assertTrue(at[0] >= 0 && at[0] + button.getWidth() <= activity.mainLayout.getWidth());
        }
        hori.imageControl.colorButton.performClick();
        // Picks the fifth colour button, then saves it. White is expected at once in the static
        // field, in the background drawable and in the saved preferences under "mBackColor".
        hori.colorDialog.findViewById(com.mycompany.app.R.id.button_5).performClick();
        hori.colorDialog.findViewById(com.mycompany.app.R.id.save_text).performClick();
        assertEquals(0xFFFFFFFF, PrefImage.mBackColor);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) activity.mainLayout.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, PrefImage.getPref(activity, false).getInt("mBackColor", 0));
    }

    @Test
    public void archivePagesScrollAndSplitSpreads() throws Exception {
        // Two 80x50 pages, wider than tall, which page-scroll mode splits into halves.
        File zip = tmp.newFile("book.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"01.png", "02.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(png(80, 50));
            }
        }
        // Mode 3 opens as ImageViewPageScroll. EXTRA_PAGE 3 is expected to come back as
        // mCurrentSplit 3.
        PrefImage.mViewMode = 3;
        Intent intent = MainUtil.getViewIntent(RuntimeEnvironment.getApplication());
        intent.putExtra("EXTRA_TYPE", 3);
        intent.putExtra("EXTRA_PATH", zip.getPath());
        intent.putExtra("EXTRA_PAGE", 3);
        ImageViewPageScroll scroll = (ImageViewPageScroll) start(intent).viewMode;
        waitFor(() -> scroll.mImageWidth > 0);
        assertEquals(2, scroll.mPageCount);
        assertEquals(3, scroll.mCurrentSplit);
        // Each 80-wide page is shown 40 wide, half of it. A turn moves from split 3 to split 4 of
        // the same page, and the next turn moves to index 1 at split 3 again, so "2 / 2".
        assertEquals(40, scroll.mImageWidth);
        scroll.turnPage(true);
        waitFor(() -> scroll.mCurrentSplit == 4);
        scroll.turnPage(true);
        waitFor(() -> scroll.mCurrentIndex == 1 && scroll.mCurrentSplit == 3);
        assertEquals("2 / 2", scroll.mControl.pageView.getText().toString());
    }

    @Test
    public void slideshowMovesOnByItself() throws Exception {
        PrefImage.mViewMode = 2;
        // Mode 2 opens as ImageViewPageEffect. onMenu(3) starts the slideshow, which is expected
        // to reach page 1 first.
        ImageViewPageEffect effect = (ImageViewPageEffect) open(1, album(3).getPath(), 0).viewMode;
        waitFor(() -> effect.loadState == 0);
        effect.onMenu(3);
        waitFor(() -> effect.pageIndex == 1 && effect.loadState == 0);
        // Moving the main looper's clock on by AUTO_DELAY makes the slideshow advance once more,
        // to page 2.
        ShadowLooper.idleMainLooper(ImageViewPageEffect.AUTO_DELAY, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor(() -> effect.pageIndex == 2);
    }

    @Test
    public void pageEffectControlsComeBackByATapAfterTheMenuHidThem() throws Exception {
        PrefImage.mViewMode = 2;
        ImageViewPageEffect effect = (ImageViewPageEffect) open(1, album(3).getPath(), 0).viewMode;
        waitFor(() -> effect.loadState == 0);
        assertEquals(View.VISIBLE, effect.control.getVisibility());
        // the menu button's list hides the controls, and they stay hidden once it is closed
        effect.control.menuButton.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, effect.control.getVisibility());
        // a tap on the page brings them back, and another hides them again
        effect.effectView.pageView.performClick();
        assertEquals(View.VISIBLE, effect.control.getVisibility());
        effect.effectView.pageView.performClick();
        assertEquals(View.GONE, effect.control.getVisibility());
    }

    @Test
    public void gifPagePlaysOverTheList() throws Exception {
        // The bytes are written as a.gif, the only page of a fresh folder opened with type 1.
        File dir = tmp.newFolder("gifs");
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, (byte) 0xff,
                (byte) 0xff, 0, 0, 0, '!', (byte) 0xf9, 4, 0, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2,
                'D', 1, 0, ';'};
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.gif"))) {
            out.write(gif);
        }
        ImageViewListHori hori = (ImageViewListHori) open(1, dir.getPath(), 0).viewMode;
        waitFor(() -> shown(hori, 0));
        // Called directly because no scroll settles in the test. gifView exists right after the
        // call, while its drawable loads later.
        hori.onPageSettled();
        assertNotNull(hori.gifView);
        waitFor(() -> hori.gifView != null && hori.gifView.gifDrawable != null);
        // Back is taken by the GIF view, which returns true and clears gifView rather than closing
        // the viewer.
        assertTrue(hori.onBack());
        assertEquals(null, hori.gifView);
    }

    @Test
    public void rotateReverseAndLastPageAreKept() throws Exception {
        String path = album(3).getPath();
        ImageViewActivity activity = open(1, path, 2);
        ImageViewListHori hori = (ImageViewListHori) activity.viewMode;
        // Item id 1 is passed to the rotate menu's handler on hori. The asserts expect mRotate 1
        // and a portrait orientation request.
        MenuItem portrait = new RoboMenuItem(1);
        new ImageViewListHori$18(hori).onMenuItemClick(portrait);
        assertEquals(1, PrefImage.mRotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Item id 1 to the reverse menu's handler sets mReverse. startIndex then equals the
        // reversed adapter position of page 2, not the index 2 itself.
        new ImageViewListHori$20(hori).onMenuItemClick(new RoboMenuItem(1));
        assertTrue(PrefImage.mReverse);
        assertEquals(hori.startIndex, hori.getPosition(2));
        controller.pause().stop().destroy();
        controller = null;
        // Reopened with no EXTRA_INDEX, the viewer is expected to start on page 2, the last page
        // shown.
        ImageViewActivity again = open(1, path, -1);
        assertEquals(2, again.viewMode.getIndex());
    }
}
