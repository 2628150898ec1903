/*
 * Runs the browser's ad blocking against filter lists served by a local HttpServer. setUp clears
 * the stored list table, starts a server that answers a path ending in a key of lists with that
 * key's text (404 otherwise), and points PrefPdf.mFilterServer at it. tearDown resets the shared
 * singletons, the locale and the server address. request() and intercept() feed a GET subresource
 * request to the WebView's client, and in these tests a non-null response means the address is
 * blocked. The tests cover locale-based first-run lists with includes and !#if blocks, picked-list
 * downloads with a retry and a skip, element hiding, tracking-parameter cleanup and popup windows.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.mycompany.app.R;
import com.mycompany.app.TestApp;
import com.mycompany.app.Wait;
import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookFilter;
import com.mycompany.app.data.book.DataBookPop;
import com.mycompany.app.db.book.DbBookBlock;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.dialog.DialogUpdateFilter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefPdf;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Ad blocking from the browser's start, with the filter lists served by a local server. */
@RunWith(RobolectricTestRunner.class)
public class AdblockTest {
    /**
     * Maps a path suffix to list text; the server's handler threads read it, so it is a concurrent
     * map.
     */
    final Map<String, String> lists = new ConcurrentHashMap<>();
    /**
     * Counts down from 1, so only the first easyprivacy.txt request in a test gets 404; JUnit
     * builds a new instance for each test, so it starts at 1 every time.
     */
    final AtomicInteger failOnce = new AtomicInteger(1);
    HttpServer server;
    Locale locale;

    @Before
    public void setUp() throws Exception {
        // The default locale is saved because the first-run test chooses lists by locale; tearDown
        // puts it back.
        locale = Locale.getDefault();
        // the tables' helpers outlive a test: each starts with no lists
        DbBookFilter.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("DbBookFilter_table", null, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every entry is checked by suffix, so if several keys match, the last one iterated wins;
        // a path with no match gets no body and a 404.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = null;
            for (Map.Entry<String, String> entry : lists.entrySet()) {
                if (path.endsWith(entry.getKey())) {
                    body = entry.getValue();
                }
            }
            if (path.endsWith("easyprivacy.txt") && failOnce.getAndDecrement() > 0) {
                body = null;
            }
            byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // Length -1 sends a 404 with no body, while a 200 declares the exact byte count
            // written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
        PrefPdf.mFilterServer = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // The singletons outlive a test, so their list, clean switch and ad paths are reset, and
        // the filter server returns to TestApp's address.
        DataBookFilter.getInstance().list = null;
        WebClean.getInstance().cleanOn = true;
        server.stop(0);
        Locale.setDefault(locale);
        PrefPdf.mFilterServer = TestApp.FILTER_SERVER;
        DataBookAds.getInstance().paths = null;
    }

    /**
     * A GET subresource request that is not for the main frame, not a redirect, has no gesture and
     * carries no headers.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Calls the client the activity installed on its WebView directly, as a load of url by the
     * page would.
     */
    static WebResourceResponse intercept(WebViewActivity activity, String url) {
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        return client.shouldInterceptRequest(activity.webView, request(url));
    }

    @Test
    public void firstRunSeedsTheLocaleDefaultsWhoseRulesBlockAndHide() {
        // With a German locale, the first run seeds easylist plus the two optimized lists, which
        // is why the wait expects three stored lists.
        Locale.setDefault(Locale.GERMANY);
        lists.put("easylist.txt", "[Adblock Plus 2.0]\n! comment\n||ads.example^\nexample.org##.banner\n##.ad-slot\n"
                + "example.org##div:has-text(Sponsored)\n");
        // The !#include pulls inc.txt into this list; $third-party blocks subdomains of
        // track.example, while the @@ exception lets ok.track.example through.
        lists.put("/11_optimized.txt", "!#include inc.txt\n||track.example^$third-party\n@@||ok.track.example^\n");
        lists.put("/inc.txt", "||inc.example^\n");
        // The !#if ios block is dropped, so ios.example stays allowed.
        lists.put("/6_optimized.txt", "||de.example^\n!#if ios\n||ios.example^\n!#endif\n");
        WebViewActivity activity = Browser.start("https://example.com/");
        // The page start is driven by hand, and the wait needs both the German list applied and
        // three lists stored.
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "https://example.com/", null);
        Browser.idleUntil(() -> WebClean.getInstance().isBlocked("https://de.example/")
                && DataBookFilter.getInstance().list.size() == 3);
        assertEquals("0", PrefAlbum.mFilterAdd);
        assertEquals("1/12", PrefAlbum.mAdguardAdd);
        // After the first run has seeded its lists, the first-run flag is false.
        assertFalse(PrefPdf.mFilterInit);

        assertNotNull(intercept(activity, "https://ads.example/a.js"));
        assertNotNull(intercept(activity, "https://cdn.track.example/t.gif"));
        assertNotNull(intercept(activity, "https://inc.example/x"));
        assertNull(intercept(activity, "https://ok.track.example/x"));
        assertNull(intercept(activity, "https://ios.example/x"));
        assertNull(intercept(activity, "https://example.net/"));
        assertEquals(Collections.singletonList(".banner"), WebClean.getInstance().getDocRules("www.example.org"));
        assertTrue(WebClean.getInstance().classRules.contains("ad-slot"));

        // the bar menu's ad blocking lets the site's ads through, and blocks them again
        WebViewActivity.handlePopupItem(activity, 3);
        activity.adblockDialog.onItem(0, false);
        assertNull(intercept(activity, "https://ads.example/a.js"));
        activity.adblockDialog.onItem(0, true);
        assertNotNull(intercept(activity, "https://ads.example/a.js"));
    }

    @Test
    public void aListsElseBranchIsKeptAndANestedBlockStaysOut() {
        Locale.setDefault(Locale.US);
        // The !#else branch is kept, so else.example is blocked and ios.example is not; the whole
        // !#if adguard_app_mac block is dropped, the nested inner line and the outer line alike.
        lists.put("easylist.txt", "!#if (adguard_app_ios)\n||ios.example^\n!#else\n||else.example^\n!#endif\n"
                + "!#if adguard_app_mac\n!#if adguard_app_android\n||inner.example^\n!#endif\n||outer.example^\n!#endif\n"
                + "||ads.example^\n");
        WebViewActivity activity = Browser.start("https://example.com/");
        // The wait is on ads.example, the plain rule after both blocks.
        Browser.idleUntil(() -> WebClean.getInstance().isBlocked("https://ads.example/"));
        assertNull(intercept(activity, "https://ios.example/x"));
        assertNotNull(intercept(activity, "https://else.example/x"));
        assertNull(intercept(activity, "https://inner.example/x"));
        assertNull(intercept(activity, "https://outer.example/x"));
    }

    @Test
    public void pickedListsDownloadWithIncludesRetryAndSkip() throws Exception {
        // With first-run off, nothing is seeded, and the wait checks for an empty stored list.
        PrefPdf.mFilterInit = false;
        // The server answers the included address under the key /x.example/sub.txt, and the saved
        // file keeps ||a.example^ and the included rule but not the !#if ios block.
        lists.put("easylist.txt", "!#include https://x.example/sub.txt\n||a.example^\n!#if ios\n||ios.example^\n!#endif\n");
        lists.put("/x.example/sub.txt", "||sub.example^\n");
        lists.put("easyprivacy.txt", "||privacy.example^\n");
        WebViewActivity activity = Browser.start("https://example.com/");
        Browser.idleUntil(() -> DataBookFilter.getInstance().list != null && DataBookFilter.getInstance().list.isEmpty());
        WebViewActivity.handlePopupItem(activity, 3);
        // Ad-block dialog item 2 opens the filter-list picker.
        activity.adblockDialog.onItem(2, false);
        com.mycompany.app.dialog.DialogSetFilter filter = activity.adblockDialog.filterDialog;
        // A change for position 0 with a null holder brings up a web dialog, which is closed
        // before the real toggles.
        filter.mListAdapter.listener.onSettingChanged(null, 0, false, 0);
        assertNotNull(filter.mDialogWeb); // the list's info page
        filter.closeDialogWeb();
        Browser.idleUntil(() -> filter.mListView.findViewHolderForAdapterPosition(2) != null);
        for (int i = 0; i < 3; i++) {
            filter.mListAdapter.listener.onSettingChanged(
                    (com.mycompany.app.setting.SettingListAdapter.ViewHolder) filter.mListView.findViewHolderForAdapterPosition(i), i, true, 0);
        }
        // Checking the first three rows gives the count 3 / 45, three picked out of 45.
        assertEquals("3 / 45", filter.mCountView.getText().toString());
        filter.mApplyView.performClick();
        DialogUpdateFilter update = activity.adblockDialog.updateDialog;
        Browser.idleUntil(() -> update.m_failed);
        // The update fails on the second list, easyprivacy.txt, whose first request gets 404; the
        // count reads 2 / 3 and the cancel button reads Retry.
        assertEquals("2 / 3", update.m_countView.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.retry), update.m_cancelButton.getText().toString());
        // The retry serves easyprivacy.txt; the third list is not served, so the update fails
        // again at index 2 and is skipped.
        update.m_cancelButton.performClick();
        Browser.idleUntil(() -> update.m_index == 2 && update.m_failed);
        update.m_skipButton.performClick();
        Browser.idleUntil(() -> !update.isShowing());
        // The list's address maps to the local file its downloaded text was written to.
        String saved = new String(Files.readAllBytes(Paths.get(MainUtil.getFilterPath(activity,
                "https://easylist.to/easylist/easylist.txt"))), StandardCharsets.UTF_8);
        assertEquals("||a.example^\n||sub.example^\n", saved);
        // privacy.example being blocked shows the retried list was applied even though a later
        // list was skipped.
        Browser.idleUntil(() -> WebClean.getInstance().isBlocked("https://privacy.example/"));
        assertTrue(WebClean.getInstance().isBlocked("https://sub.example/"));
        assertFalse(WebClean.getInstance().isBlocked("https://ios.example/"));
    }

    @Test
    public void pageHidesItsHostsAdsAndBlockedImages() throws Exception {
        PrefPdf.mFilterInit = false;
        android.content.Context app = RuntimeEnvironment.getApplication();
        String url = "https://lists.example/mine.txt";
        // Registers a list under an address and writes its text straight to that list's file, so
        // no download is needed.
        DbBookFilter.insertItem(app, url, "mine");
        Files.write(Paths.get(MainUtil.getFilterPath(app, url)), "example.org##.banner\n".getBytes(StandardCharsets.UTF_8));
        // A DbBookBlock row that blocks one image address on example.org.
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("_path", "example.org");
        row.put("_image", "https://example.org/img/ad.png");
        DbBookBlock.getInstance(app).getWritableDatabase().insert("DbBookBlock_table", null, row);
        WebViewActivity activity = Browser.start("https://www.example.org/");
        Browser.idleUntil(() -> WebClean.getInstance().imgMap != null && WebClean.getInstance().getDocRules("example.org") != null);
        WebClean.getInstance().cleanOn = false; // the body scan needs a real page
        activity.onPageFinished(shadowOf(activity.webView).getWebViewClient(), activity.webView, "https://www.example.org/");
        // The script comes after the page finishes, so the test polls until the last evaluated
        // JavaScript contains sb_cln_style.
        Browser.idleUntil(() -> String.valueOf(shadowOf(activity.webView).getLastEvaluatedJavascript()).contains("sb_cln_style"));
        String script = shadowOf(activity.webView).getLastEvaluatedJavascript();
        // Both the host rule .banner from the list and a src selector for the blocked image must
        // appear in the script.
        assertTrue(script, script.contains(".banner") && script.contains("img[src*=\"example.org/img/ad.png\"]"));
    }

    @Test
    public void trackingAddressOpensInItsCleanForm() {
        WebViewActivity activity = Browser.start("https://example.com/");
        activity.openUrl("https://example.org/a?utm_source=mail&id=7&fbclid=x", false, false);
        Browser.idleUntil(() -> activity.cleanDialog != null);
        assertEquals("https://example.com/", Browser.lastUrl(activity)); // nothing loaded before the choice
        activity.cleanDialog.findViewById(R.id.apply_view).performClick();
        assertEquals("https://example.org/a?id=7", Browser.lastUrl(activity));
    }

    @Test
    public void popupsFollowTheSitesListAndNoneOpensToABlockedHost() {
        WebViewActivity activity = Browser.start("https://example.com/");
        // With example.com on the popup list, JavaScript may open windows automatically; clearing
        // the list turns this off again.
        DataBookPop.getInstance().paths = new ArrayList<>(Collections.singletonList("example.com"));
        activity.updatePopup();
        Browser.idleUntil(() -> activity.webView.getSettings().getJavaScriptCanOpenWindowsAutomatically());
        DataBookPop.getInstance().paths = null;
        activity.updatePopup();
        Browser.idleUntil(() -> !activity.webView.getSettings().getJavaScriptCanOpenWindowsAutomatically());

        Browser.idleUntil(() -> DataBookFilter.getInstance().list != null); // the start's reading is done
        // Adding pop.example to the blocked hosts also covers its subdomains, so ads.pop.example
        // gets no dialog WebView while fine.example gets one.
        WebClean.getInstance().blockHosts.add("pop.example");
        android.webkit.WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        // onCreateWindow takes its target from the hit test result, so each call is preceded by
        // setting one.
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://ads.pop.example/win"));
        chrome.onCreateWindow(activity.webView, false, true, null);
        assertNull(activity.dialogWebView);
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://fine.example/win"));
        chrome.onCreateWindow(activity.webView, false, true, null);
        assertNotNull(activity.dialogWebView);
    }
}
