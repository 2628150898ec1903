package com.mycompany.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;

import com.mycompany.app.barcode.BarcodeActivity;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.db.book.DbBookQuick;
import com.mycompany.app.db.book.DbBookRecent;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.pref.PrefSecret;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.web.WebSearchAdapter;
import com.mycompany.app.web.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The search screen of the launcher's search shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class WidgetSearchTest {

    @After
    public void tearDown() {
        PrefSync.secretMode = false;
        PrefSync.saveMode(RuntimeEnvironment.getApplication(), true);
        PrefSecret.mLockType = 0;
        PrefSet.setInt(RuntimeEnvironment.getApplication(), 9, 0, "mLockType");
    }

    static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    static WidgetSearchActivity start(Intent intent) {
        WidgetSearchActivity activity = Robolectric.buildActivity(WidgetSearchActivity.class, intent).setup().get();
        idleUntil(() -> activity.searchAdapter != null);
        return activity;
    }

    /** Types text and waits for the suggestions. */
    static ArrayList<String> type(WidgetSearchActivity activity, String text) {
        activity.searchEdit.setText(text);
        idleUntil(() -> activity.searchAdapter.getCount() > 0);
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.searchAdapter.getCount(); i++) {
            WebSearchAdapter.SearchItem item = activity.searchAdapter.getItem(i);
            rows.add(item.viewType == 1 ? "#" + item.title : item.viewType == 2 ? item.path : item.title);
        }
        return rows;
    }

    static String openedPath(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("EXTRA_PATH");
    }

    @Test
    public void suggestionsFromEachSourceOpenInTheBrowser() {
        Context context = RuntimeEnvironment.getApplication();
        PrefWeb.searchTypes = 30;
        DbBookRecent.addItem(context, "kotlin tips", null, false);
        DbBookHistory.addItem(context, "https://kotlinlang.org/docs", "Kotlin docs");
        ContentValues bookmark = new ContentValues();
        bookmark.put("_secret", 0);
        bookmark.put("_isdir", 0);
        bookmark.put("_dir", "/");
        bookmark.put("_path", "https://kotlin.example/book");
        bookmark.put("_title", "Kotlin book");
        DbBookWeb.getInstance(context).getWritableDatabase().insert(DbBookWeb.DB_TABLE, null, bookmark);
        DbBookQuick.addItem(context, 0, "Kotlin quick", "https://quick.kotlin.example/", null, null, false);

        WidgetSearchActivity activity = start(new Intent());
        ArrayList<String> rows = type(activity, "kotlin");
        assertTrue(rows.toString(), rows.contains("kotlin tips"));
        assertTrue(rows.toString(), rows.contains("https://quick.kotlin.example/"));
        assertTrue(rows.toString(), rows.contains("https://kotlin.example/book"));
        assertTrue(rows.toString(), rows.contains("https://kotlinlang.org/docs"));

        int page = rows.indexOf("https://kotlin.example/book");
        activity.searchEdit.getOnItemClickListener().onItemClick(null, null, page, page);
        assertEquals("https://kotlin.example/book", openedPath(activity));
        activity.searchEdit.getOnItemClickListener().onItemClick(null, null, rows.indexOf("kotlin tips"), 0);
        assertEquals(MainConst.searchUrlPrefixes[PrefWeb.searchMode] + "kotlin%20tips", openedPath(activity));

        // voice search: the first thing heard is searched
        activity.addrView.findViewWithTag(2).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("cats");
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals(MainConst.searchUrlPrefixes[PrefWeb.searchMode] + "cats", openedPath(activity));

        // a QR code's address opens
        activity.addrView.findViewWithTag(1).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BarcodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_PATH", "https://qr.example/page"));
        assertEquals("https://qr.example/page", openedPath(activity));
    }

    @Test
    public void secretModeSuggestsItsOwnAndTheLockGoesFirst() {
        Context context = RuntimeEnvironment.getApplication();
        DbBookRecent.addItem(context, "plain words", null, false);
        PrefSync.secretMode = true;
        PrefSync.saveMode(context, true);
        DbBookRecent.addItem(context, "secret words", null, false);
        WidgetSearchActivity activity = start(new Intent());
        ArrayList<String> rows = type(activity, "words");
        assertTrue(rows.toString(), rows.contains("secret words"));
        assertTrue(rows.toString(), !rows.contains("plain words"));

        PrefSecret.mLockType = 1;
        PrefSet.setInt(context, 9, 1, "mLockType");
        WidgetSearchActivity locked = Robolectric.buildActivity(WidgetSearchActivity.class, new Intent()).setup().get();
        idleUntil(() -> shadowOf(locked).peekNextStartedActivity() != null);
        Intent lock = shadowOf(locked).getNextStartedActivity();
        assertTrue(lock.getBooleanExtra("EXTRA_LAUNCH_LOCK", false));
        assertEquals(4, lock.getIntExtra("EXTRA_TYPE", 0));
        assertNull(locked.addrView);
    }
}
