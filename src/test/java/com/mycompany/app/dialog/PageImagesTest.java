/*
 * Tests that a page's images are downloaded into a folder, either one file per image through
 * DialogDownList and the download service, or together in one zip through DialogDownZip, which can
 * retry a failed image. Each test runs against a local HTTP server started in setUp. That server
 * answers paths ending in .png with PNG bytes and every other path with GIF bytes. While the
 * broken flag is set, it answers any path containing "broken" with a 404. The tests press the
 * dialog buttons, poll with waitFor until the batch or dialog reports it is finished, then read
 * back the saved files and the database row.
 */
package com.mycompany.app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.mycompany.app.Wait;
import com.mycompany.app.db.DbCmp;
import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.web.Browser;
import com.mycompany.app.web.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

/** A page's images saved one file each (DialogDownList) or as one zip (DialogDownZip). */
@RunWith(RobolectricTestRunner.class)
public class PageImagesTest {
    /**
     * The two bodies the server sends; the tests compare saved files with these arrays byte for
     * byte.
     */
    static final byte[] PNG = "\u0089PNG image".getBytes(StandardCharsets.ISO_8859_1);
    static final byte[] GIF = "GIF89a image".getBytes(StandardCharsets.US_ASCII);
    /**
     * Read on the server's handler thread and written by the test thread, hence volatile. It
     * starts true so that broken.png fails on the first pass.
     */
    volatile boolean broken = true;
    HttpServer server;
    File dir;
    WebViewActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() reads the chosen port back from the
        // server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is picked by extension alone, so a path such as /img/anim with no extension
            // gets the GIF bytes.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? PNG : GIF;
            if (broken && exchange.getRequestURI().getPath().contains("broken")) {
                // A length of -1 sends a 404 with no body, which the dialogs see as a failed
                // image.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Saves go to a "pics" folder in the app's cache dir unless a test points mUriDown or
        // mUriZip elsewhere.
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics");
        PrefPath.mUriDown = dir.getPath();
        // The dialogs are built on this browser activity as their host.
        activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls the condition through Wait.until with a 100 ms step.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        Wait.until(done, Duration.ofMillis(100));
    }

    @Test
    public void theImagesAreSavedIntoANamedFolder() throws Exception {
        // a fresh install: no folder chosen, the Download folder is used
        PrefPath.mUriDown = null;
        // dir is reassigned so the asserts below look in the default folder rather than the cache
        // folder set in setUp.
        dir = new File(PrefPath.getDefaultPath());
        DialogDownList dialog = new DialogDownList(activity, "Cats page",
                Arrays.asList(url("/img/a.png"), url("/img/anim")), url("/page"), null);
        dialog.show();
        dialog.nameEdit.setText("Cats");
        dialog.downloadButton.performClick();
        // The click only records a service start; Robolectric does not run it, so the test builds
        // MainDownSvc from the recorded intent and calls startCommand itself.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        MainDownSvc svc = Robolectric.buildService(MainDownSvc.class, intent).create().startCommand(0, 1).get();
        MainDownSvc.DownItem batch = svc.downList.get(0);
        // The test treats state 3 as the batch's finished state; the dialog and files are checked
        // only after it is reached.
        waitFor(() -> batch.state == 3);
        assertEquals(3, batch.state);
        assertFalse(dialog.isShowing());
        assertArrayEquals(PNG, Files.readAllBytes(new File(dir, "Cats/a.png").toPath()));
        // a name without an image extension is guessed as .jpg, then named after its GIF content
        assertArrayEquals(GIF, Files.readAllBytes(new File(dir, "Cats/anim.gif").toPath()));
    }

    @Test
    public void theImagesAreZippedAndAFailedOneIsRetried() throws Exception {
        // The zip is written to the same cache folder, so the test expects it at dir/Cats.zip.
        PrefPath.mUriZip = dir.getPath();
        DialogDownZip dialog = new DialogDownZip(activity, "Cats",
                Arrays.asList(url("/img/a.png"), url("/img/broken.png")), url("/page"), null);
        dialog.show();
        dialog.actionButton.performClick();
        // The retry view appears once the first pass ends with broken.png failing; the result text
        // then reads "1".
        waitFor(() -> dialog.retryView.getVisibility() == View.VISIBLE);
        assertEquals("1", dialog.resultView.getText().toString());
        // Clearing the flag before the retry lets the second request for broken.png succeed, so
        // the count reaches 2 and the zip holds both entries.
        broken = false;
        dialog.retryView.performClick();
        waitFor(() -> dialog.completed);
        assertEquals("2", dialog.resultCountView.getText().toString());
        File zip = new File(dir, "Cats.zip");
        try (ZipFile file = new ZipFile(zip)) {
            assertEquals(2, file.size());
        }
        // The DbCmp list's first row records the path of the new zip.
        try (Cursor cursor = DbCmp.getList(activity)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(zip.getPath(), cursor.getString(cursor.getColumnIndexOrThrow(DbCmp.C_PATH)));
        }
    }
}
