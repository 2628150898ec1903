/*
 * Checks the download dialog against a local HTTP server that stands in for the web. Before each
 * test, a loopback server on a free port serves TORRENT for paths ending in .torrent, a post's
 * JSON for paths under /tweet/, and FILE for every other path, and downloads are pointed at a
 * folder in the cache directory. Each test opens the dialog through the WebView's download
 * listener, WebViewActivity.startDownload or the torrent launcher, then acts on its views.
 * Robolectric only records a started service, so the download tests build MainDownSvc from the
 * recorded intent and run its start command themselves. Waits advance the main looper's clock in
 * 100 ms steps until a condition holds.
 */
package com.mycompany.app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.Wait;
import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.main.MainTorrentLauncher;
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
import java.util.List;
import java.util.function.BooleanSupplier;

/** A page's download request opens the download dialog; confirming it saves the file. */
@RunWith(RobolectricTestRunner.class)
public class DialogDownUrlTest {
    /**
     * 15 bytes of UTF-8; the server sends them for any plain path, so each finished download must
     * equal them.
     */
    static final byte[] FILE = "plain file body".getBytes(StandardCharsets.UTF_8);
    /**
     * A bencoded torrent named Show listing two files of 100 and 250 bytes, so the dialog is
     * expected to show 100 + 250 = 350.
     */
    static final byte[] TORRENT = ("d4:infod5:filesld6:lengthi100e4:pathl5:a.mkveed6:lengthi250e4:pathl3:sub5:b.srtee"
            + "e4:name4:Show12:piece lengthi16384e6:pieces0:ee").getBytes(StandardCharsets.US_ASCII);
    /**
     * A new server is made for each test and stopped in tearDown.
     */
    HttpServer server;
    /**
     * The download folder under the cache directory; nothing here creates it.
     */
    File dir;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Checked in order: /show.torrent gets TORRENT, /tweet/123 gets the JSON, and
            // /files/report.txt or /m/v.mp4 get FILE.
            byte[] body = path.endsWith(".torrent") ? TORRENT : path.startsWith("/tweet/") ? tweet() : FILE;
            // The header is added by hand so that a HEAD reply, which has no body, still carries
            // the size.
            exchange.getResponseHeaders().add("Content-Length", Integer.toString(body.length));
            // A length of -1 tells HttpServer no body follows, which is what a HEAD request gets.
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down");
        // Set before every test; the folder test replaces it with the picked tree.
        PrefPath.mUriDown = dir.getPath();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** A post's data in the shape the load reads: its object under globalObjects.tweets.<id>. */
    byte[] tweet() {
        // Two media entries, an image and a video, both pointing back at this server, so the
        // chosen one downloads FILE.
        return ("{\"globalObjects\":{\"tweets\":{\"123\":{\"text\":\"hi\",\"media\":[{\"url\":\"" + url("/m/a.jpg")
                + "\"},{\"video\":{\"src\":\"" + url("/m/v.mp4") + "\"}}]}}}}").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Built from the port the server was given, so it is valid only after setUp has started the
     * server.
     */
    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Each round moves the looper's clock on 100 ms for the app's delayed posts, up to
     * Wait.LIMIT_MS of real time.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        Wait.until(done, Duration.ofMillis(100));
    }

    @Test
    public void confirmingThePageDownloadSavesTheFile() throws Exception {
        WebViewActivity activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
        // Calls the listener as the WebView would: URL, user agent, no content disposition, MIME
        // type and length.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(url("/files/report.txt"), "agent",
                null, "text/plain", FILE.length);
        DialogDownUrl dialog = activity.downUrlDialog;
        assertNotNull(dialog);
        // The suggested name is the last segment of the URL's path.
        assertEquals("report.txt", dialog.mNameText.getText().toString());
        dialog.mApplyView.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs the service's start command with flags 0 and start id 1, which starts the actual
        // download.
        MainDownSvc svc = Robolectric.buildService(MainDownSvc.class, intent).create().startCommand(0, 1).get();
        File file = new File(dir, "report.txt");
        // The snackbar is what the test waits on, and the service state and file contents are
        // checked only after it appears.
        waitFor(() -> activity.snackbar != null);
        assertEquals(3, svc.downList.get(0).state);
        assertArrayEquals(FILE, Files.readAllBytes(file.toPath()));
        // the browser offers to open the saved file
        activity.snackbar.firstView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());
        // The MIME type given to the listener comes back on the open intent.
        assertEquals("text/plain", open.getType());
    }

    @Test
    public void aTorrentShowsTheNameAndSizeItLists() throws Exception {
        WebViewActivity activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
        // Size 0, so the 350 asserted below can only come from the fetched torrent.
        WebViewActivity.startDownload(activity, url("/show.torrent"), null, DialogDownUrl.TORRENT_MIME, 0, true);
        DialogDownUrl dialog = activity.downUrlDialog;
        // The torrent is fetched and read in the background, so the test waits for the dialog to
        // flag it.
        waitFor(() -> dialog.mIsTorrent);
        assertEquals("Show", dialog.mNameText.getText().toString());
        assertEquals(350, dialog.mFileSize);
        assertEquals(View.VISIBLE, dialog.mTorrentFrame.getVisibility());
        // The dialog's URL is the torrent's address with a torrent: prefix.
        assertEquals("torrent:" + url("/show.torrent"), dialog.mDownUrl);
    }

    @Test
    public void aTorrentFileOpensThroughTheTorrentLauncher() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "show.torrent");
        Files.write(file.toPath(), TORRENT);
        // Restricted to the app's package so that the query below sees only its own handlers.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), DialogDownUrl.TORRENT_MIME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        // The manifest must route this MIME type first to the launcher activity.
        assertEquals(MainTorrentLauncher.class.getName(), found.get(0).activityInfo.name);
        MainTorrentLauncher launcher = Robolectric.buildActivity(MainTorrentLauncher.class, view).setup().get();
        // The launcher opens its own dialog and reads the file in the background.
        waitFor(() -> launcher.downUrlDialog != null && launcher.downUrlDialog.mIsTorrent);
        DialogDownUrl dialog = launcher.downUrlDialog;
        // Dismissing the dialog and idling the looper is expected to finish the launcher.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aFolderPickedFromTheDialogBecomesTheDownloadFolder() throws Exception {
        WebViewActivity activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
        WebViewActivity.startDownload(activity, url("/files/report.txt"), null, "text/plain", 1, true);
        DialogDownUrl dialog = activity.downUrlDialog;
        dialog.mPathView.performClick();
        // Item ids follow the listed paths, so id mPathList.size() is the one just past them: with
        // two paths, id 2.
        dialog.mPathPopup.getMenu().performIdentifierAction(dialog.mPathList.size(), 0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        // %3A is an encoded colon, so the tree's document is primary:Movies and the label asserted
        // below is Movies.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMovies");
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), PrefPath.mUriDown);
        assertEquals("Movies", dialog.mPathView.getText().toString());
    }

    @Test
    public void theInfoDialogAsksTheServerForAnUnknownSize() throws Exception {
        WebViewActivity activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
        // Size 0 leaves the size unknown until the info button asks the server.
        WebViewActivity.startDownload(activity, url("/files/report.txt"), null, "text/plain", 0, true);
        DialogDownUrl dialog = activity.downUrlDialog;
        dialog.mDialogView.findViewById(R.id.info_button).performClick();
        waitFor(() -> dialog.mFileSize > 0);
        // FILE.length is 15, which the server reports in Content-Length.
        assertEquals(FILE.length, dialog.mFileSize);
    }

    @Test
    public void aPostsMediaAreListedAndTheChosenOneDownloaded() throws Exception {
        // Points the post lookup at this server; the page URL's id 123 matches the key in tweet().
        com.mycompany.app.pref.PrefZtri.snsDataUrl = url("/tweet/");
        WebViewActivity activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
        WebViewActivity.startDownload(activity, "https://x.com/someone/status/123", null, "text/html", 0, true);
        DialogDownUrl dialog = activity.downUrlDialog;
        // The media list loads in the background and exists only once the adapter is set.
        waitFor(() -> dialog.mListAdapter != null);
        assertEquals(2, dialog.mListAdapter.getItemCount());
        // Picks the second entry, the video, as the next assert shows.
        dialog.mListAdapter.click(0, 1);
        assertEquals(url("/m/v.mp4"), dialog.mDownUrl);
        // The expected name holds the post id 123, the 2 of the second entry and the .mp4 of the
        // video's path.
        assertEquals("tweet_123_2.mp4", dialog.mNameText.getText().toString());
        dialog.mApplyView.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        MainDownSvc svc = Robolectric.buildService(MainDownSvc.class, intent).create().startCommand(0, 1).get();
        // Waits on the service's own state here, as this test has no snackbar check.
        waitFor(() -> svc.downList.get(0).state == 3);
        assertArrayEquals(FILE, Files.readAllBytes(new File(dir, "tweet_123_2.mp4").toPath()));
    }
}
