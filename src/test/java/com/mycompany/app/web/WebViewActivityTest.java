package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.db.book.DbBookAds;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.db.book.DbBookRecent;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void launcherLoadsTheIntentUrl() {
        WebViewActivity activity = Browser.start("https://example.com/page");
        assertEquals("https://example.com/page", Browser.lastUrl(activity));
        assertEquals("https://example.com/page", activity.addressEdit.getText().toString());
    }

    @Test
    public void launcherWithoutUrlLoadsTheHomePage() {
        WebViewActivity activity = Browser.start(null);
        assertEquals(PrefWeb.homePage, Browser.lastUrl(activity));
    }

    @Test
    public void startFillsTheSiteCachesFromTheDatabase() {
        ContentValues values = new ContentValues();
        values.put("_path", "ads.example.com");
        DbBookAds.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("DbBookAds_table", null, values);
        DataBookAds.getInstance().paths = null;
        Browser.start("https://example.com/");
        assertTrue(DataBookAds.getInstance().paths.contains("ads.example.com"));
        assertNotNull(DataBookTrans.getInstance().paths);
    }

    @Test
    public void addressBarLoadsAddressesAndSearchesWords() {
        WebViewActivity activity = Browser.start("https://example.com/");
        activity.addressEdit.setText("example.org/a");
        activity.addressEdit.onEditorAction(0);
        assertEquals("https://example.org/a", Browser.lastUrl(activity));
        PrefZtwo.mSearchType2 = 3;
        activity.addressEdit.setText("two words");
        activity.addressEdit.onEditorAction(0);
        assertEquals("https://duckduckgo.com/?q=two%20words", Browser.lastUrl(activity));
    }

    @Test
    public void barsFollowThePageAndGoBackForwardReloadStop() {
        WebViewActivity activity = Browser.start("https://example.com/");
        shadowOf(activity.webView).getWebChromeClient().onReceivedTitle(activity.webView, "Example");
        assertEquals("Example", activity.titleText.getText().toString());
        android.graphics.Bitmap icon = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(activity.webView).getWebChromeClient().onReceivedIcon(activity.webView, icon);
        assertEquals(icon, ((android.graphics.drawable.BitmapDrawable) activity.iconView.getDrawable()).getBitmap());
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "https://example.com/b", null);
        assertTrue(activity.topBar.loading);
        assertEquals("https://example.com/b", activity.addressEdit.getText().toString());
        // the reload item stops the load while loading, and reloads otherwise
        activity.topBar.getItem(MyBarView.ITEM_RELOAD).performClick();
        assertFalse(activity.topBar.loading);
        activity.topBar.getItem(MyBarView.ITEM_RELOAD).performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        shadowOf(activity.webView).setCanGoBack(true);
        activity.bottomBar.getItem(WebViewActivity.ACT_BACK).performClick();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    @Test
    public void visitedPagesGoToHistoryAndRecentList() {
        WebViewActivity activity = Browser.start("https://example.com/");
        // the view calls its client back for each load from now on, as a real page would
        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
        activity.openUrl("https://example.com/visit", false, false);
        Browser.idleUntil(() -> count(DbBookHistory.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT _path FROM DbBookHistory_table WHERE _path='https://example.com/visit'", null)) == 1
                && count(DbBookRecent.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT _path FROM DbBookRecent_table WHERE _type=1 AND _path='https://example.com/visit'", null)) == 1);
        // pages of secret mode are not kept
        PrefSync.secretMode = true;
        activity.addHistory("https://example.com/secret", "s", null, false, false);
        PrefSync.secretMode = false;
        Browser.idleUntil(() -> true);
        assertEquals(0, count(DbBookHistory.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT _path FROM DbBookHistory_table WHERE _path='https://example.com/secret'", null)));
    }

    static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void firstStartShowsIntroThenSplash() {
        PrefSync.mIntroDone = false;
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Browser.idleUntil(() -> activity.introPager != null);
        activity.introPager.setCurrentItem(3);
        assertTrue(PrefSync.mIntroDone);
        activity.closeIntro();
        assertNull(activity.introPager);
        // the next start shows the splash once: a tap hides it for good
        WebViewActivity next = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Browser.idleUntil(() -> next.splashView != null);
        next.splashView.performClick();
        assertFalse(PrefSync.mSplash);
        assertNull(next.splashView);
        // then the storage notice, until closed
        WebViewActivity third = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Browser.idleUntil(() -> third.noticeView != null);
        ((View) ((android.view.ViewGroup) third.noticeView).getChildAt(1)).performClick();
        assertTrue(PrefSync.mNoticeDone);
    }
}
