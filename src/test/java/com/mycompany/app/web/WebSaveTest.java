/*
 * Checks the browser's saving paths against a local HTTP server that answers any path ending in
 * .png with a small PNG and every other path with a fixed HTML page. setUp points both the
 * download folder and the saved-page folder at one cache subfolder, so each test can look for its
 * result there by file name. The tests drive the activity's dialogs, callbacks and page bridge
 * directly, then poll until the file exists and a snackbar or dialog shows before checking
 * contents.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.webkit.WebView;

import com.mycompany.app.Wait;
import com.mycompany.app.db.book.DbBookPage;
import com.mycompany.app.dialog.DialogCapture;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.main.MainUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Saving from the page: a picture, the page as an archive (and opening it), a capture. */
@RunWith(RobolectricTestRunner.class)
public class WebSaveTest {
    /**
     * Serves as the server's page body, the hand-written archive and the blob's bytes, so each
     * saved file can be compared byte for byte with it.
     */
    static final byte[] PAGE = "<html><body>Offline</body></html>".getBytes(StandardCharsets.UTF_8);
    HttpServer server;
    File dir;
    WebViewActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back, so runs never clash
        // over a fixed port; the backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Routing is by suffix only: "/img/cat.png" gets png(), while "/b/1" or "/page/" get
            // PAGE.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png() : PAGE;
            // The declared length equals the body length, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved");
        dir.mkdirs();
        // Both preference paths point at the same folder, so the picture, the blob and the archive
        // all land where the tests look.
        PrefPath.mUriDown = dir.getPath();
        PrefPath.mPageDir = dir.getPath();
        activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    static byte[] png() {
        // A 4 by 4 picture is made so the saved file can later be told apart by its width of 4.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        Wait.until(done, Duration.ofMillis(100));
    }

    @Test
    public void aLongPressedPictureIsSavedFromItsPreview() throws Exception {
        ShadowWebView web = shadowOf((WebView) activity.webView);
        // Makes the next hit test report an image at this address, so the long press is handled as
        // a press on a picture.
        web.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url("/img/cat.png")));
        shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView);
        assertNotNull(activity.previewDialog);
        // Acts as the save tap in the preview; the file is expected under the address's last path
        // segment, cat.png.
        new WebViewActivity.ImagePreviewHandler(activity).onDown(url("/img/cat.png"), "image/*");
        File file = new File(dir, "cat.png");
        // Waits for both a non-empty file and a shown snackbar before the file is decoded.
        waitFor(() -> file.length() > 0 && MainUtil.mSnackbar != null);
        assertTrue(BitmapFactory.decodeFile(file.getPath()).getWidth() == 4);
        assertTrue(activity.webView.getDownloaded().contains(url("/img/cat.png")));
    }

    @Test
    public void aSavedPageIsRecordedAndOpensAgain() throws Exception {
        // The snackbar field is static, so one left by an earlier test is dismissed first; the
        // later wait then sees only this save's snackbar.
        MainUtil.dismissSnackbar();
        // Menu action 20 opens the dialog read next through downPageDialog.
        activity.onDownMenu(20);
        activity.downPageDialog.nameEdit.setText("News");
        activity.downPageDialog.findViewById(com.mycompany.app.R.id.apply_view).performClick();
        // the page engine writes the archive, then answers the callback
        File archive = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.mht");
        Files.write(archive.toPath(), PAGE);
        // Passes the archive's path to the save callback, which copies it under the entered name
        // plus ".mht".
        new WebViewActivity$203(activity).onReceiveValue(archive.getPath());
        File saved = new File(dir, "News.mht");
        // The save item is set once the page is recorded, so the folder and the database are
        // checked only after that.
        waitFor(() -> activity.mSaveItem != null);
        assertArrayEquals(PAGE, Files.readAllBytes(saved.toPath()));
        // Reads every _path row; the first must be the saved archive's full path.
        try (Cursor cursor = DbBookPage.getInstance(activity).getReadableDatabase()
                .query(DbBookPage.DB_TABLE, new String[]{"_path"}, null, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(saved.getPath(), cursor.getString(0));
        }
        // the snackbar's open action hands the archive to the browser, which opens it in a tab
        waitFor(() -> MainUtil.mSnackbar != null);
        // The snackbar's first view is its open action; the started intent carries the file's URI
        // string in EXTRA_PATH.
        MainUtil.mSnackbar.firstView.performClick();
        android.content.Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.net.Uri.fromFile(saved).toString(), open.getStringExtra(WebViewActivity.EXTRA_PATH));
        // printing: the name is asked, then the page goes to the system's printing
        activity.onDownMenu(21);
        activity.printPageDialog.nameEdit.setText("News");
        activity.printPageDialog.findViewById(com.mycompany.app.R.id.apply_view).performClick();
        assertEquals(null, activity.printPageDialog);
    }

    @Test
    public void aCaptureOfThePageIsFramedAndSavedAsAPicture() throws Exception {
        // Menu action 22 opens the capture dialog, which is dismissed because the test builds its
        // own capture from a drawn bitmap.
        activity.onDownMenu(22);
        waitFor(() -> activity.captureDialog != null);
        assertNotNull(activity.captureDialog);
        activity.captureDialog.dismiss();
        // the page engine draws nothing here: the capture is given a drawn page
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(300, 900, android.graphics.Bitmap.Config.RGB_565);
        page.eraseColor(0xFF336699);
        DialogCapture capture = new DialogCapture(activity, page, true, "Long page");
        capture.show();
        // Runs the work posted by show() before the save button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        capture.saveText.performClick();
        capture.downEdit.editText.setText("shot");
        capture.downEdit.saveButton.performClick();
        // The entered name "shot" is saved as a JPEG, shot.jpg.
        File file = new File(dir, "shot.jpg");
        waitFor(() -> file.length() > 0 && !capture.saving);
        int pixel = BitmapFactory.decodeFile(file.getPath()).getPixel(1, 1);
        // JPEG and RGB_565 both shift colours slightly, so each channel only has to be within 8:
        // blue 0x99 (153) passes from 146 to 160.
        assertTrue(Math.abs(android.graphics.Color.blue(pixel) - 0x99) < 8 && Math.abs(android.graphics.Color.red(pixel) - 0x33) < 8);
    }

    @Test
    public void aBlobOfThePageAndItsPickedVideoAreSaved() throws Exception {
        // A blob: address cannot be fetched directly, so after the name is applied the page is
        // sent a script naming the blob, as the next assertion checks.
        WebViewActivity.startDownload(activity, "blob:" + url("/b/1"), null, "text/plain", 0, true);
        activity.blobDialog.nameEdit.setText("note.txt");
        activity.blobDialog.findViewById(com.mycompany.app.R.id.apply_view).performClick();
        assertTrue(shadowOf((WebView) activity.webView).getLastEvaluatedJavascript().contains("blob:" + url("/b/1")));
        // the page answers through its bridge with the blob's bytes
        WebViewActivity.WebAppInterface bridge = activity.new WebAppInterface();
        // Feeds the bridge a base64 data URL of PAGE, without line wraps, in place of the page's
        // answer.
        bridge.onBlobData("data:text/plain;base64," + android.util.Base64.encodeToString(PAGE, android.util.Base64.NO_WRAP));
        File note = new File(dir, "note.txt");
        waitFor(() -> note.length() > 0 && MainUtil.mSnackbar != null);
        assertArrayEquals(PAGE, Files.readAllBytes(note.toPath()));
        // the page's video, picked by its script, opens the download dialog with its whole address
        activity.pageUrl = url("/page/");
        bridge.onMediaDown("clip.mp4", null);
        waitFor(() -> activity.downUrlDialog != null);
        assertEquals(url("/page/clip.mp4"), activity.downUrlDialog.mDownUrl);
        // a page that names no video file: the medium it played is taken from the page's media
        activity.closeDownUrlDialog();
        activity.webView.mediaList.add(url("/v/seen.webm"));
        // Passing the page's own address names no file, so the address is taken from the media
        // list filled just above.
        bridge.onMediaDown(url("/page/"), null);
        waitFor(() -> activity.downUrlDialog != null && activity.downUrlDialog.mDownList != null);
        // Lets posted work settle the chosen address and name before they are read; the name is
        // the address's last segment.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url("/v/seen.webm"), activity.downUrlDialog.mDownUrl);
        assertEquals("seen.webm", activity.downUrlDialog.mNameText.getText().toString());
    }
}
