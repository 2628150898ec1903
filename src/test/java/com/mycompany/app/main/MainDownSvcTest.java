/*
 * Tests MainDownSvc against a local HTTP server that serves a 5 MiB file with byte ranges and an
 * M3U8 playlist of three segments. Downloads are started the ways the app starts them: the
 * browser's download listener and dialog, MainApp.startDownload, and a failed row in MainListDown.
 * Robolectric does not run the started service, so each test builds MainDownSvc from the recorded
 * intent and calls startCommand. Progress is read back by id and state from the DbBookDown list
 * through waitState. The gate latch holds each /file.bin answer at its halfway point so a pause
 * lands mid-download. tearDown opens the latch before stopping the server so no handler stays
 * blocked.
 */
package com.mycompany.app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.Wait;
import com.mycompany.app.dialog.DialogDownFile;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.main.list.MainListDown;
import com.mycompany.app.web.Browser;
import com.mycompany.app.web.WebViewActivity;

import org.robolectric.RuntimeEnvironment;

import com.mycompany.app.db.book.DbBookDown;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The download service fetches from a local server: ranged parts, pause and resume from the downloads list. */
@RunWith(RobolectricTestRunner.class)
public class MainDownSvcTest {
    /**
     * The same seed in setUp fills this array identically for every test, so saved files can be
     * compared with it whole.
     */
    static final byte[] DATA = new byte[5 * 1024 * 1024];
    HttpServer server;
    /**
     * Counts requests that carried a Range header; the 4-part test expects exactly 4, one per
     * part.
     */
    final AtomicInteger ranged = new AtomicInteger();
    /** While set, each answer of /file.bin stops halfway until it opens (a download to pause). */
    volatile CountDownLatch gate;
    File dir;

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(DATA);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0, to = DATA.length - 1;
            if (range != null) {
                ranged.incrementAndGet();
                // substring(6) drops "bytes=". For "bytes=1024-2047", from is 1024, to is 2047 and
                // 1024 bytes are sent. For an open end such as "bytes=1024-", split yields one
                // part, so to stays at the last byte.
                String[] parts = range.substring(6).split("-");
                from = Integer.parseInt(parts[0]);
                if (parts.length > 1) {
                    to = Integer.parseInt(parts[1]);
                }
            }
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            // A HEAD answer gets the full size as Content-Length and a length of -1, so no body is
            // written.
            if (head) {
                exchange.getResponseHeaders().add("Content-Length", Integer.toString(DATA.length));
            }
            // 206 marks a partial answer to a ranged request; a plain GET gets 200 and the whole
            // file.
            exchange.sendResponseHeaders(range != null ? 206 : 200, head ? -1 : to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                // Writes in 64 KiB chunks; Math.min trims the last chunk to the bytes left before
                // to.
                for (int i = from; !head && i <= to; i += 64 * 1024) {
                    out.write(DATA, i, Math.min(64 * 1024, to + 1 - i));
                    // The gate is read once per chunk into a local, because the test thread sets
                    // and opens it. For the full file (from 0, to 5242879), the halfway test 2 × i
                    // ≥ 5242879 first holds at i = 2621440, the 41st chunk.
                    CountDownLatch halfway = gate;
                    if (halfway != null && (i - from) * 2 >= to - from) {
                        // Flushing first makes the bytes written so far reach the client, so
                        // doneSize grows before the handler blocks. Once the latch is open, await
                        // returns at once for the remaining chunks.
                        out.flush();
                        halfway.await(Wait.LIMIT_MS, TimeUnit.MILLISECONDS);
                    }
                }
            } catch (Exception e) {
                // the client went away (pause)
            }
        });
        server.createContext("/s/", exchange -> {
            // substring(3) drops "/s/". The playlist lists seg0.ts to seg2.ts, and each segment
            // answers "part-NAME;" so the joined file shows their order.
            String name = exchange.getRequestURI().getPath().substring(3);
            byte[] body = name.equals("play.m3u8")
                    ? "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\nseg0.ts\n#EXTINF:2,\nseg1.ts\n#EXTINF:2,\nseg2.ts\n#EXT-X-ENDLIST\n".getBytes()
                    : ("part-" + name + ";").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // the parts are answered at once, each on its own thread
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The "dl" folder in the cache dir, used as the save folder by most tests.
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
    }

    @After
    public void tearDown() {
        if (gate != null) {
            // Opens a latch left closed so a handler blocked on it can finish before the server
            // stops.
            gate.countDown();
        }
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
    }

    /**
     * Starts a download of /file.bin into item through MainApp. It checks that the recorded intent
     * targets MainDownSvc, then creates the service and runs its first command.
     */
    ServiceController<MainDownSvc> start(MainUri.UriItem item) {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        app.startDownload(url(), null, item, false);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MainDownSvc.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(MainDownSvc.class, intent).create().startCommand(0, 1);
    }

    int waitState(long id, int state) throws Exception {
        // Polls the download list every 100 ms, then returns the state it was given, so callers
        // write assertEquals(state, waitState(id, state)).
        Wait.until(() -> hasState(id, state), Duration.ofMillis(100));
        return state;
    }

    static boolean hasState(long id, int state) {
        // Reads column 0 as the row id and column 1 as its state; the try closes the cursor on
        // each return path.
        try (Cursor cursor = DbBookDown.getList(RuntimeEnvironment.getApplication())) {
            while (cursor.moveToNext()) {
                if (cursor.getLong(0) == id && cursor.getInt(1) == state) {
                    return true;
                }
            }
        }
        return false;
    }

    /** What the download's notification opens, once it has one. */
    static Intent opener(MainDownSvc svc, MainDownSvc.DownItem down) {
        // The notification is looked up by the download id cast to int. The result is null until
        // the notification exists and has a content intent.
        Notification done = shadowOf(svc.getSystemService(NotificationManager.class)).getNotification((int) down.id);
        return done == null || done.contentIntent == null ? null : shadowOf(done.contentIntent).getSavedIntent();
    }

    @Test
    public void aPagesLargeFileOfKnownSizeIsDownloadedInRangedParts() throws Exception {
        PrefPath.mUriDown = dir.getPath();
        WebViewActivity activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
        // Calls the WebView's download listener as a page would, with the file's full size, then
        // applies the download dialog.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(url(), "agent", null,
                "application/octet-stream", DATA.length);
        activity.downUrlDialog.mApplyView.performClick();
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        MainDownSvc svc = Robolectric.buildService(MainDownSvc.class, intent).create().startCommand(0, 1).get();
        MainDownSvc.DownItem down = svc.downList.get(0);
        assertEquals(3, waitState(down.id, 3));
        // The known size leads to 4 parts, each fetched with its own Range request.
        assertEquals(4, down.partCount);
        assertEquals(4, ranged.get());
        assertArrayEquals(DATA, Files.readAllBytes(new File(dir, "file.bin").toPath()));
        // its notification opens the file through MainLauncher
        Wait.until(() -> opener(svc, down) != null && opener(svc, down).getStringExtra("EXTRA_NOTI") != null,
                Duration.ofMillis(50));
        Intent open = opener(svc, down);
        assertEquals(MainLauncher.class.getName(), open.getComponent().getClassName());
        assertEquals(down.savePath, open.getStringExtra("EXTRA_NOTI"));
    }

    @Test
    public void aStreamInPartsIsSavedJoined() throws Exception {
        MainUri.UriItem item = MainUri.createFile(RuntimeEnvironment.getApplication(), dir.getPath(), null, "play.ts");
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        // The playlist URL is expected to give download type 10, with the three segment bodies
        // written one after another into play.ts.
        app.startDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/s/play.m3u8", null, item, false);
        Intent intent = shadowOf(app).getNextStartedService();
        MainDownSvc svc = Robolectric.buildService(MainDownSvc.class, intent).create().startCommand(0, 1).get();
        MainDownSvc.DownItem down = svc.downList.get(0);
        assertEquals(3, waitState(down.id, 3));
        assertEquals(10, down.downType);
        assertEquals("part-seg0.ts;part-seg1.ts;part-seg2.ts;", new String(Files.readAllBytes(new File(item.path).toPath())));
    }

    @Test
    public void aFailedRowIsDownloadedAgainThroughTheFileDialog() throws Exception {
        // a fresh install: no folder chosen, the Download folder is used
        PrefPath.mUriDown = null;
        dir = new File(PrefPath.getDefaultPath());
        // Stores a row for again.bin at url() with no folder, so the file dialog shows the default
        // folder.
        DbBookDown.saveItem(RuntimeEnvironment.getApplication(), 4, "again.bin", url(), null, null, 0, 0, false,
                null, false, false);
        MainListDown list = Robolectric.buildActivity(MainListDown.class).setup().get();
        // Clicking the row opens the file dialog filled with the row's name and the default
        // folder's name; its download button starts the service and clears the dialog.
        list.adapter.getView(0, null, list.listView).performClick();
        DialogDownFile dialog = list.downFileDialog;
        assertEquals("again.bin", dialog.mNameEdit.getText().toString());
        assertEquals(dir.getName(), dialog.mFolderText.getText().toString());
        dialog.mDownloadText.performClick();
        Wait.until(() -> list.downFileDialog == null, Duration.ofMillis(50));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        MainDownSvc svc = Robolectric.buildService(MainDownSvc.class, intent).create().startCommand(0, 1).get();
        MainDownSvc.DownItem down = svc.downList.get(0);
        assertEquals(3, waitState(down.id, 3));
        assertArrayEquals(DATA, Files.readAllBytes(new File(dir, "again.bin").toPath()));
    }

    @Test
    public void pauseThenResumeContinuesFromTheSavedBytes() throws Exception {
        // The gate is set before the download starts, so the single answer stops halfway and the
        // download is paused mid-transfer.
        gate = new CountDownLatch(1);
        MainUri.UriItem item = MainUri.createFile(RuntimeEnvironment.getApplication(), dir.getPath(), null, "file.bin");
        ServiceController<MainDownSvc> controller = start(item);
        MainDownSvc svc = controller.get();
        MainDownSvc.DownItem down = svc.downList.get(0);
        // At a quarter done, the list row's state text should show a non-zero byte count over a
        // total.
        Wait.until(() -> down.doneSize >= DATA.length / 4);
        // the downloads list shows it running, with the bytes done so far
        MainListDown list = Robolectric.buildActivity(MainListDown.class).setup().get();
        Wait.until(() -> ((TextView) list.adapter.getView(0, null, list.listView).findViewById(R.id.state_view))
                .getText().toString().matches("Download  [1-9].* / .+"));
        // Pausing goes through a second command to the same service, with startId 2, naming the
        // download by EXTRA_ID.
        controller.withIntent(new Intent(MainDownSvc.ACTION_DOWN_PAUSE).putExtra(MainDownSvc.EXTRA_ID, down.id))
                .startCommand(0, 2);
        assertEquals(2, waitState(down.id, 2));
        // The handler is blocked at half, so the bytes saved at pause are fewer than the file's
        // length.
        long saved = down.doneSize;
        assertTrue(saved < DATA.length);
        // Opening the gate lets the stalled handler return before the resume request.
        gate.countDown();
        // the downloads list shows the paused row; its button asks the service to resume
        list.refresh();
        View row = list.adapter.getView(0, null, list.listView);
        assertEquals("file.bin", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
        row.findViewById(R.id.action_view).performClick();
        Intent resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainDownSvc.ACTION_DOWN_RESUME, resume.getAction());
        controller.withIntent(resume).startCommand(0, 3);
        assertEquals(3, waitState(down.id, 3));
        // After resuming, the saved file must match the whole data.
        assertArrayEquals(DATA, Files.readAllBytes(new File(item.path).toPath()));
    }
}
