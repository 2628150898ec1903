/*
 * Exercises the text viewer from two entry points: a local file path passed as an extra, and an
 * http VIEW intent served gzip-compressed by a JDK HttpServer on a free local port. The first case
 * covers line loading, double-tap zoom, the text size dialog and its stored value, window
 * brightness, and the bold font coming back from the font settings screen. The second covers
 * decoding the web text, copying its URL and saving it into the download folder. Both wait for the
 * adapter to exist before reading lines, and both set static preference fields that stay visible
 * to later tests.
 */
package com.mycompany.app.main;

import static com.mycompany.app.main.MainMusicActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.setting.SettingFont;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainTxtViewTest {
    /**
     * Sends one down/up pair at (x, y), lifted 10 ms after the press. Two calls 100 ms apart on
     * the same time base make a double tap.
     */
    static void tap(Activity activity, long time, float x, float y) {
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void readsAListedFileThenZoomsSizesFontsAndBrightens() throws Exception {
        File file = File.createTempFile("notes", ".txt");
        Files.write(file.toPath(), "first line\nsecond line".getBytes(StandardCharsets.UTF_8));
        // A static flag, set before the screen starts; it is not restored, so the value carries
        // into later tests.
        PrefRead.mGuideTxt = false;
        // The list screen opens a text file by its path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTxtView.class)
                .putExtra("EXTRA_PATH", file.getPath());
        ActivityController<MainTxtView> controller = Robolectric.buildActivity(MainTxtView.class, intent).setup();
        MainTxtView activity = controller.get();
        waitFor(() -> activity.adapter != null);
        // Lines start at index 1 of the adapter's items, so index 2 holds the file's second line,
        // and the web case below finds its first line at 1.
        assertEquals("second line", activity.adapter.items.get(2));
        // The save button stays hidden for a local file; the web case below relies on it being
        // shown.
        assertEquals(View.GONE, activity.saveButton.getVisibility());

        // A double tap zooms to 200 %, and the size kept on pause.
        long now = SystemClock.uptimeMillis();
        tap(activity, now, 200, 400);
        tap(activity, now + 100, 200, 400);
        assertEquals(200, activity.adapter.textPercent);
        activity.textSizeButton.performClick();
        // Progress 100 gives 150 %. Idling 200 ms of looper time lets the change reach the adapter
        // before it is read.
        activity.textSizeDialog.mSeekBar.setProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(150, activity.adapter.textPercent);
        activity.textSizeDialog.mOkButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        assertEquals(150, PrefRead.getPref(activity, false).getInt("mTextSize", 0));

        activity.brightButton.performClick();
        // Progress 19 sets the window brightness to 0.2, which fits (19 + 1) / 100.
        activity.brightDialog.seekBar.setProgress(19);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001);
        activity.brightDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        activity.fontButton.performClick();
        ShadowActivity.IntentForResult font = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingFont.class.getName(), font.intent.getComponent().getClassName());
        // The bold flag is set as the font screen would leave it, then the result is delivered,
        // and the adapter's typeface comes out bold. Because the flag is static, it is cleared
        // after the check.
        PrefRead.mBoldText = true;
        shadowOf(activity).receiveResult(font.intent, Activity.RESULT_OK, null);
        assertEquals(Typeface.BOLD, activity.adapter.typeface.getStyle());
        PrefRead.mBoldText = false;
    }

    @Test
    public void readsGzipWebTextThenCopiesAndSavesIt() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress() to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.txt", exchange -> {
            // A length of 0 in sendResponseHeaders means a chunked body. With the gzip header, the
            // viewer only sees plain lines if it decodes Content-Encoding.
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, 0);
            // Closing the GZIP stream writes its trailer and closes the response body, which ends
            // the exchange.
            try (OutputStream out = new GZIPOutputStream(exchange.getResponseBody())) {
                out.write("web line\nlast".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        File dir = Files.createTempDirectory("down").toFile();
        // Saves go into a fresh temp directory; mUriDown is static and is cleared in finally.
        PrefPath.mUriDown = dir.getPath();
        PrefRead.mGuideTxt = false;
        try {
            Context app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.txt";
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "text/plain");
            assertEquals(MainTxtView.class.getName(), app.getPackageManager()
                    .resolveActivity(new Intent(view).setPackage(app.getPackageName()), 0).activityInfo.name);
            MainTxtView activity = Robolectric.buildActivity(MainTxtView.class, view).setup().get();
            waitFor(() -> activity.adapter != null);
            assertEquals("web line", activity.adapter.items.get(1));

            activity.copyButton.performClick();
            ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copy puts the source URL on the clipboard, not the text.
            assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());

            activity.saveButton.performClick();
            assertNotNull(activity.saveDialog);
            activity.saveDialog.mNameEdit.setText("saved.txt");
            activity.saveDialog.mSaveButton.performClick();
            File saved = new File(dir, "saved.txt");
            waitFor(() -> activity.saveDialog == null && saved.length() > 0);
            // The body had no final newline, but the saved file ends with one after the last line.
            assertEquals("web line\nlast\n", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            // The snackbar appears after the save finishes, so it gets its own wait.
            waitFor(() -> MainUtil.mSnackbar != null);
            assertEquals(activity.getString(R.string.saved), MainUtil.mSnackbar.messageView.getText().toString());
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
            PrefPath.mUriDown = null;
        }
    }
}
