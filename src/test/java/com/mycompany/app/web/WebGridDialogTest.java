/*
 * Checks the page image grid (WebGridDialog) and provides the page-serving helpers that the other
 * browser tests call. openPages starts a JDK HttpServer on a free loopback port: it returns the
 * HTML that a path function gives, or "image <path>" bytes for any other path. It then builds
 * WebViewActivity with a VIEW intent, waits for the background load and fires onPageFinished.
 * openGrid opens a four-image page through menu item 7, and the tests then filter by type, save an
 * album, pick save folders and cast a tapped image. tearDown stops the server, ends any cast
 * session and empties both history tables.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.mycompany.app.Wait;
import com.mycompany.app.cast.ExpandedControlsActivity;
import com.mycompany.app.data.DataUrl;
import com.mycompany.app.dialog.DialogDownList;
import com.mycompany.app.dialog.DialogDownZip;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.db.book.DbBookRecent;
import com.mycompany.app.image.ImageViewActivity;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.setting.SettingCast;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The page's image grid, opened from the page menu of the running browser on a page served here.
 */
@RunWith(RobolectricTestRunner.class)
public class WebGridDialogTest {
    /**
     * This stays null until openPages runs, which is why tearDown checks it.
     */
    HttpServer server;
    String base;

    @After
    public void tearDown() {
        if (server != null) {
            // A delay of 0 stops the server without waiting for exchanges still in progress.
            server.stop(0);
        }
        // Ends any session a cast test started on the shared CastContext, so the next test's
        // activity does not see a connected device.
        CastContext.getSharedInstance(null).getSessionManager().endCurrentSession(true);
        // the history tables are kept in statics across tests: the pages visited here leave none
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A null where-clause deletes every row.
        DbBookHistory.getInstance(app).getWritableDatabase().delete("DbBookHistory_table", null, null);
        DbBookRecent.getInstance(app).getWritableDatabase().delete("DbBookRecent_table", null, null);
    }

    static void waitFor(BooleanSupplier done) {
        Wait.until(done, Duration.ofMillis(50));
    }

    WebViewActivity openPage(String path, String html) throws Exception {
        // The function answers only the exact path, so every other request on the page gets image
        // bytes.
        return openPages(p -> p.equals(path) ? html : null, path);
    }

    /** Serves the pages pages gives (an image for any other path) and opens path in the browser. */
    WebViewActivity openPages(java.util.function.Function<String, String> pages, String path) throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String p = exchange.getRequestURI().getPath();
            String html = pages.apply(p);
            // Non-HTML bodies name their path: /a.jpg is served as "image /a.jpg", so files saved
            // from the grid can be checked by their content.
            byte[] body = html != null ? html.getBytes(StandardCharsets.UTF_8) : ("image " + p).getBytes();
            exchange.getResponseHeaders().set("Content-Type", html != null ? "text/html" : "image/jpeg");
            // The exact length is sent before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is read back after start, because it was chosen by the system.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String url = base + path;
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        // the start loads the page from a background thread
        Browser.idleUntil(() -> !activity.loadingBooks && Browser.lastUrl(activity) != null);
        // The shadowed WebView does not report the finished load, so the test fires onPageFinished
        // itself.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
        return activity;
    }

    WebGridDialog openGrid() throws Exception {
        // The four images are an absolute src, a src relative to /page.html, an image given only
        // by data-src, and a 16-pixel-wide icon. The list checked below holds the first three, so
        // the icon is left out.
        WebViewActivity activity = openPage("/page.html", "<html><head><title>Trip</title></head><body>"
                + "<img src='/a.jpg'><img src='b.png'><img data-src='/c.gif'><img src='/icon.png' width='16'>"
                + "</body></html>");
        WebViewActivity.handlePopupItem(activity, 7);
        WebGridDialog dialog = activity.imgGridDialog;
        assertNotNull(dialog);
        // The grid fills off the test thread, so the test polls until it is ready and has at least
        // one cell.
        waitFor(() -> dialog.isGridReady() && dialog.adapter.getListSize() > 0);
        return dialog;
    }

    @Test
    public void pageImagesAreListedFilteredAndOpenedInTheViewer() throws Exception {
        WebGridDialog dialog = openGrid();
        assertEquals(Arrays.asList(base + "/a.jpg", base + "/b.png", base + "/c.gif"), dialog.adapter.mList);
        // The grid takes its title from the page's title tag.
        assertEquals("Trip", dialog.title);

        dialog.imageTypeButton.performClick();
        // Unchecking the second type box removes b.png, so that box covers the PNG image.
        dialog.imageTypeDialog.checks[1].setChecked(false, false);
        dialog.imageTypeDialog.applyView.performClick();
        waitFor(() -> dialog.typeTask == null && dialog.adapter.getListSize() == 2);
        assertEquals(Arrays.asList(base + "/a.jpg", base + "/c.gif"), dialog.adapter.mList);
        // The stored type mask drops from 126 by 4 when that box is cleared.
        assertEquals(126 - 4, PrefAlbum.mImageType);

        dialog.adapter.mListener.onItemClick(1);
        Intent intent = shadowOf(dialog.activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping a cell opens ImageViewActivity with type 12, the tapped index, and the page as
        // referer.
        assertEquals(12, intent.getIntExtra("EXTRA_TYPE", 0));
        assertEquals(1, intent.getIntExtra("EXTRA_INDEX", -1));
        assertEquals(base + "/page.html", intent.getStringExtra("EXTRA_REFERER"));
        assertEquals(Arrays.asList(base + "/a.jpg", base + "/b.png", base + "/c.gif"),
                DataUrl.getInstance().mImageList);
        // PrefAlbum is static, so the mask is put back for later tests.
        PrefAlbum.mImageType = 126;
    }

    @Test
    public void selectedImagesAreSavedAsAnAlbum() throws Exception {
        WebGridDialog dialog = openGrid();
        assertFalse(dialog.albumButton.isEnabled() && dialog.adapter.mSelectMode);
        // A long press enters select mode with cell 0 checked, and a tap then checks cell 2 as
        // well, giving two checked cells.
        dialog.adapter.mListener.onLongClick(0);
        dialog.adapter.mListener.onItemClick(2);
        assertTrue(dialog.adapter.mSelectMode);
        assertEquals(2, dialog.adapter.mCheckCount);
        assertTrue(dialog.albumButton.isEnabled());

        PrefAlbum.mGuideDown = false;
        dialog.albumButton.performClick();
        assertNotNull(dialog.createAlbumDialog);
        dialog.createAlbumDialog.applyView.performClick();
        waitFor(() -> dialog.createAlbumDialog == null);
        // The album folder is named after the page title under Pictures. Files are numbered from
        // 001 and keep each image's extension, and their bytes are the server's "image <path>"
        // bodies.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Trip");
        assertEquals("image /a.jpg", new String(java.nio.file.Files.readAllBytes(new File(album, "001.jpg").toPath())));
        assertEquals("image /c.gif", new String(java.nio.file.Files.readAllBytes(new File(album, "002.gif").toPath())));
        // Saving the album ends select mode.
        assertFalse(dialog.adapter.mSelectMode);
    }

    /** Picks tree for the save dialog whose folder frame is frame (its menu's last item, the picker). */
    static void pickFolder(WebViewActivity activity, android.view.View frame,
                           java.util.function.Supplier<android.widget.PopupMenu> popup, Uri tree) {
        frame.performClick();
        // When the frame shows a menu, its last item launches the picker. Otherwise the click
        // itself must have launched the picker.
        if (popup.get() != null) {
            android.view.Menu menu = popup.get().getMenu();
            menu.performIdentifierAction(menu.getItem(menu.size() - 1).getItemId(), 0);
        }
        // The next activity started for a result must be the tree picker, and it is answered with
        // RESULT_OK and the tree URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(tree));
    }

    @Test
    public void theListAndZipSavesTakeTheFolderPickedForThem() throws Exception {
        WebGridDialog dialog = openGrid();
        WebViewActivity activity = (WebViewActivity) dialog.activity;
        PrefAlbum.mGuideDown = false;
        // The download folder is read first so the test can show that picking a folder for the zip
        // leaves it unchanged.
        String down = com.mycompany.app.pref.PrefPath.mUriDown;
        dialog.zipButton.performClick();
        DialogDownZip zip = dialog.downZipDialog;
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AZips");
        pickFolder(activity, zip.pathFrame, () -> zip.popupMenu, tree);
        assertEquals(tree.toString(), com.mycompany.app.pref.PrefPath.mUriZip);
        assertEquals(down, com.mycompany.app.pref.PrefPath.mUriDown);
        zip.dismiss();
        // Lets the dismissal finish on the main looper before the list dialog opens.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.listButton.performClick();
        DialogDownList list = dialog.downListDialog;
        tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3APics");
        pickFolder(activity, list.pathFrame, () -> list.popupMenu, tree);
        assertEquals(tree.toString(), com.mycompany.app.pref.PrefPath.mUriDown);
        // The tree's document id is "primary:Pics", and the path line shows only "Pics".
        assertEquals("Pics", list.pathView.getText().toString());
    }

    @Test
    public void aTappedImageIsCastWhenADeviceIsConnected() throws Exception {
        WebGridDialog dialog = openGrid();
        CastSession session = new CastSession("Living room");
        // Starting a session through the shared session manager is enough for the activity to take
        // it as castSession.
        CastContext.getSharedInstance(dialog.context).getSessionManager().startSession(session);
        assertEquals(session, ((WebViewActivity) dialog.activity).castSession);

        // With a device connected, tapping b.png opens the expanded cast controls instead of the
        // viewer. The device gets that image, queued among all three.
        dialog.adapter.mListener.onItemClick(1);
        Intent intent = shadowOf(dialog.activity).getNextStartedActivity();
        assertEquals(ExpandedControlsActivity.class.getName(), intent.getComponent().getClassName());
        RemoteMediaClient client = session.getRemoteMediaClient();
        assertEquals(base + "/b.png", client.getMediaInfo().getContentId());
        assertEquals(3, client.getQueueSize());
        // a page's stream from its media list goes to the device too, as a stream
        WebViewActivity activity = (WebViewActivity) dialog.activity;
        // Saving a .m3u8 item from the media list sends it to the device instead, with the type
        // that MimeTypeMap gives for m3u8.
        new VideoPlayListener(activity).onItemSave(base + "/walk.m3u8", "walk.m3u8", false);
        assertEquals(base + "/walk.m3u8", client.getMediaInfo().getContentId());
        assertEquals(android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension("m3u8"),
                client.getMediaInfo().getContentType());
        assertEquals(ExpandedControlsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the cast line docked in the grid tells the device and opens the cast settings
        assertEquals("Casting to Living room", activity.castSideView.getText().toString());
        activity.castSideView.performClick();
        assertEquals(SettingCast.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
