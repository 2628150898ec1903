package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.Wait;
import com.mycompany.app.data.DataTrans;
import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.db.book.DbRecentLang;
import com.mycompany.app.dialog.DialogTransLang;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefWeb;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The main menu, the popup browser, translation and the reader, from the browser's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTransReadTest {
    private HttpServer server;
    private final List<String> asked = new ArrayList<>();
    private WebViewActivity activity;

    @Before
    public void setUp() throws Exception {
        // the translation service: answers each text upper-cased, as the service's JSON
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate_a/single", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String text = URLDecoder.decode(body.substring(body.indexOf("q=") + 2), "UTF-8");
            asked.add(exchange.getRequestURI().getQuery() + " " + text);
            byte[] out = ("[[[\"" + text.toUpperCase() + "\",\"" + text + "\",null,null,1]],null,\"en\"]")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        PrefAlbum.mTransHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // the page's ad hiding would run its own scripts in between the ones looked at here
        PrefWeb.adBlock = false;
        // pages in other languages are offered for translation
        PrefAlbum.mTransIcon = 1;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"));
        activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get());
        idle();
        loadPage();
    }

    /**
     * The page finishes loading, as the web engine tells it; the language check that follows gets
     * the page's answers (its language, no translator on it).
     */
    private void loadPage() throws InterruptedException {
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://example.com/page");
        waitFor(() -> last(activity.webView).contains("dce.lang"));
        answer(activity.webView, "\"en\"");
        waitFor(() -> last(activity.webView).contains("goog-te-combo')?2:0"));
        answer(activity.webView, "0");
    }

    private static String last(WebView view) {
        String script = shadowOf(view).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    @After
    public void tearDown() {
        server.stop(0);
        PrefWeb.adBlock = true;
        PrefAlbum.mTransIcon = 0;
        DataBookTrans.getInstance().paths = null;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads run, idling the main looper until done says so. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    /**
     * Answers the last script a web view ran, as the page would (a JS value as JSON); the main
     * looper is not run in between, so no other script takes its place.
     */
    private static void answer(WebView view, String json) {
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue(json);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View menuItem(String text) {
        View root = activity.menuDialog.getWindow().getDecorView();
        View view = findText(root, text);
        assertNotNull(text, view);
        return (View) view.getParent();
    }

    @Test
    public void mainMenuOpensFromTheBarAndRunsItsItems() {
        PrefMain.mMenuType = 1;
        activity.bottomBar.getItem(WebViewActivity.ACT_PAGE_MENU).performClick();
        idle();
        assertTrue(activity.menuDialog.isShowing());
        RecyclerView list = activity.menuDialog.listView;
        assertEquals(WebViewActivity.MENU_ITEMS.length, list.getAdapter().getItemCount());

        // the back button closes it; the type popup switches to the paged grid
        activity.menuDialog.backButton.performClick();
        idle();
        assertNull(activity.menuDialog);
        activity.bottomBar.getItem(WebViewActivity.ACT_PAGE_MENU).performClick();
        idle();
        activity.menuDialog.menuButton.performClick();
        activity.menuDialog.popupMenu.getMenu().performIdentifierAction(0, 0);
        idle();
        assertEquals(0, PrefMain.mMenuType);
        assertNotNull(activity.menuDialog.pager);
        assertEquals(1, activity.menuDialog.pageCount);

        // an item runs its action once the menu has closed
        menuItem(activity.getString(R.string.translate)).performClick();
        idle();
        assertNull(activity.menuDialog);
        assertTrue(activity.transPopup.isShowing());
        assertEquals(View.VISIBLE, activity.transControl.getVisibility());

        // the notices button opens the download list, the settings button the settings list
        activity.bottomBar.getItem(WebViewActivity.ACT_PAGE_MENU).performClick();
        idle();
        activity.menuDialog.notiButton.performClick();
        idle();
        assertEquals(com.mycompany.app.main.list.MainListDown.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.bottomBar.getItem(WebViewActivity.ACT_PAGE_MENU).performClick();
        idle();
        activity.menuDialog.settingButton.performClick();
        idle();
        assertNotNull(activity.settingMenu);
    }

    @Test
    public void popupBrowserTakesANewWindowAndMovesItToATab() throws Exception {
        // a link's long press, then its link in the menu: the popup browser, whose button makes
        // the page a tab
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/link"));
        assertTrue(activity.onWebLongPress(activity.webView));
        activity.linkMenu.titleFrame.performClick();
        idle();
        assertNull(activity.linkMenu);
        assertEquals(0, activity.dialogWebView.mode);
        assertEquals("https://example.com/link", shadowOf(activity.dialogWebView.webView).getLastLoadedUrl());
        int before = activity.tabList.size();
        activity.dialogWebView.closeText.performClick();
        idle();
        assertEquals(before + 1, activity.tabList.size());
        assertEquals("https://example.com/link", activity.tabList.get(activity.tabIndex).url);
        idle();
        ShadowWebView page = shadowOf(activity.webView);

        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE,
                "https://example.com/child"));
        page.getWebChromeClient().onCreateWindow(activity.webView, false, true, null);
        idle();
        assertTrue(activity.dialogWebView.isShowing());
        WebView child = activity.dialogWebView.webView;
        assertEquals("https://example.com/child", shadowOf(child).getLastLoadedUrl());
        assertEquals("https://example.com/child", activity.dialogWebView.urlEdit.getText().toString());

        // a pull from the left edge goes back
        shadowOf(child).setCanGoBack(true);
        long time = SystemClock.uptimeMillis();
        float[] xs = {10, 40, 70, 160, 160};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            activity.dialogWebView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i], xs[i], 300, 0));
        }
        assertEquals(1, shadowOf(child).getGoBackInvocations());
        // its address bar loads what is typed
        activity.dialogWebView.urlEdit.setText("https://example.com/typed");
        activity.dialogWebView.urlEdit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        idle();
        assertEquals("https://example.com/typed", shadowOf(child).getLastLoadedUrl());

        // "open in a tab" moves the page itself into a new tab
        int tabs = activity.tabList.size();
        activity.dialogWebView.closeText.performClick();
        idle();
        assertEquals(tabs + 1, activity.tabList.size());
        assertEquals(child, activity.webView);
        assertNull(activity.dialogWebView);

        // its menu's "open in a secret tab": the secret tabs, the link in a new one
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://example.com/secret"));
        activity.onWebLongPress(activity.webView);
        activity.linkMenu.titleFrame.performClick();
        idle();
        activity.dialogWebView.menuButton.performClick();
        activity.dialogWebView.menuPopup.getMenu().performIdentifierAction(6, 0);
        idle();
        assertTrue(com.mycompany.app.pref.PrefSync.secretMode);
        assertEquals("https://example.com/secret", activity.tabList.get(activity.tabIndex).url);
        waitFor(() -> com.mycompany.app.db.book.DbBookTab.getTabs(activity, false).size() == tabs + 1);
        com.mycompany.app.pref.PrefSync.secretMode = false;
    }

    @Test
    public void pageIsTranslatedWithThePickedLanguageAndPerSite() throws Exception {
        // the translator's languages, as the service's page gives them
        MainUtil.saveTransData(activity, "\"[[\\\"ko\\\",\\\"Korean\\\"],[\\\"de\\\",\\\"German\\\"]]\"");
        activity.runAction(null, WebViewActivity.ACT_TRANSLATE);
        idle();

        // the language picker: search, pick, and the pick comes first next time
        activity.transControl.menuButton.performClick();
        activity.transMenu.getMenu().performIdentifierAction(1, 0);
        idle();
        DialogTransLang picker = activity.transLangDialog;
        waitFor(() -> picker.adapter != null);
        picker.searchEdit.setText("kor");
        waitFor(() -> picker.adapter != null && picker.adapter.isFilter);
        assertEquals(1, picker.adapter.langList.size());
        RecyclerView langs = picker.recyclerView6;
        langs.measure(0, 0);
        langs.layout(0, 0, 1000, 2000);
        findText(langs, "Korean").performClick();
        idle();
        assertNull(activity.transLangDialog);
        assertEquals("Korean", PrefAlbum.transLang);
        // opened again, the picked language leads the list as a recent one, until deleted
        activity.runAction(null, WebViewActivity.ACT_TRANSLATE);
        idle();
        activity.transControl.menuButton.performClick();
        activity.transMenu.getMenu().performIdentifierAction(1, 0);
        idle();
        DialogTransLang again = activity.transLangDialog;
        waitFor(() -> again.adapter != null);
        assertEquals("Korean", again.adapter.getItem(0).lang);
        again.moreButton.performClick();
        idle();
        again.moreDialog.findViewById(R.id.info_text).performClick();
        idle();
        assertEquals(0, DatabaseUtils.queryNumEntries(DbRecentLang.getInstance(activity).getReadableDatabase(),
                "DbRecentLang_table", null, null));
        again.dismiss();
        idle();

        // translate: the service's translator goes on the page, then the page's language is set
        activity.runAction(null, WebViewActivity.ACT_TRANSLATE);
        idle();
        activity.transControl.applyView.performClick();
        idle();
        answer(activity.webView, "0");
        waitFor(() -> last(activity.webView).contains("/translate_a/element.js"));
        assertTrue(last(activity.webView).contains(PrefAlbum.mTransHost));
        activity.new WebAppInterface().onObserDet("", 2);
        idle();
        assertEquals(3, activity.transState);
        assertTrue(last(activity.webView).contains("sbTransTo='ko'"));

        // always translate this site: the site is kept and the next load translates by itself
        activity.runAction(null, WebViewActivity.ACT_TRANSLATE);
        idle();
        activity.transControl.autoRow.performClick();
        assertTrue(DataBookTrans.getInstance().hasPath(activity.pageUrl, activity.pageHost));
        activity.closeTrans();
        loadPage();
        assertTrue(activity.mTransForced);
        waitFor(() -> last(activity.webView).contains("/translate_a/element.js"));
    }

    @Test
    public void selectedTextIsTranslatedByTheService() throws Exception {
        PrefAlbum.transLang = null;
        activity.targetLang = "de";
        idle();
        new WebViewActivity$402(activity).onMenuItemClick(null);
        answer(activity.webView, "\"en\"");
        answer(activity.webView, "\"Hello world\"");
        idle();
        assertNotNull(activity.transDialog);
        waitFor(() -> activity.transDialog.transText != null);
        assertEquals("HELLO WORLD", activity.transDialog.transView.getText().toString());
        assertTrue(asked.get(0).contains("sl=en") && asked.get(0).contains("tl=de"));
    }

    /** Opens the reader on a page of two paragraphs and waits until it has read them. */
    private com.mycompany.app.dialog.DialogViewRead openReader() throws Exception {
        PrefRead.mGuideRead = false;
        PrefRead.mAutoSpeak = false;
        activity.runAction(null, WebViewActivity.ACT_READ_VIEW);
        idle();
        com.mycompany.app.dialog.DialogViewRead reader = activity.viewReadDialog;
        answer(activity.webView, "\"<html lang='en'><body><p>First part.</p><p>Second part.</p></body></html>\"");
        waitFor(() -> reader.readReady);
        return reader;
    }

    @Test
    public void readerPlayTappedWhileTheTranslationLoadsReadsTheTranslation() throws Exception {
        com.mycompany.app.dialog.DialogViewRead reader = openReader();
        // translate, and tap play before the translation has come back
        reader.transButton.performClick();
        idle();
        assertTrue(reader.isTranslated);
        assertFalse(reader.transLoaded);
        reader.playButton.performClick();
        waitFor(() -> reader.transLoaded);
        idle();
        assertEquals(1, reader.speakState);
        assertNotNull(reader.tts);
        ShadowTextToSpeech tts = shadowOf(reader.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        assertEquals(java.util.Arrays.asList("FIRST PART.", "SECOND PART."), tts.getSpokenTextList());
    }

    @Test
    public void readerPlayAfterTheSpeechEngineFailedStartsTheEngineAgain() throws Exception {
        com.mycompany.app.dialog.DialogViewRead reader = openReader();
        reader.playButton.performClick();
        TextToSpeech failed = reader.tts;
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        idle();
        assertEquals(0, reader.speakState);
        // a second tap starts a new engine, which reads the page
        reader.playButton.performClick();
        assertNotNull(reader.tts);
        assertTrue(reader.tts != failed);
        ShadowTextToSpeech tts = shadowOf(reader.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        assertEquals(java.util.Arrays.asList("First part.", "Second part."), tts.getSpokenTextList());
    }

    @Test
    public void readerShowsThePageTextAndReadsItAloud() throws Exception {
        PrefRead.mGuideRead = false;
        PrefRead.mAutoSpeak = false;
        activity.runAction(null, WebViewActivity.ACT_READ_VIEW);
        idle();
        com.mycompany.app.dialog.DialogViewRead reader = activity.viewReadDialog;
        assertTrue(reader.isShowing());
        // the page's HTML, as the page's script gives it
        assertEquals(MainUtil.getHtmlScript(), shadowOf(activity.webView).getLastEvaluatedJavascript());
        answer(activity.webView, "\"<html lang='en'><body><nav>Menu</nav><h1>Title</h1><div>"
                + "<p>First part of the story.</p><p>Second part.</p></div></body></html>\"");
        waitFor(() -> reader.readReady);
        assertEquals(3, reader.readList.size());
        assertTrue(shadowOf(reader.webView).getLastLoadDataWithBaseURL().data.contains("Second part."));

        // speak: paragraph after paragraph through the speech engine to the end
        reader.playButton.performClick();
        ShadowTextToSpeech tts = shadowOf(reader.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        assertEquals(java.util.Arrays.asList("Title", "First part of the story.", "Second part."),
                tts.getSpokenTextList());
        assertEquals(0, reader.speakState);
        // pause, go to a paragraph, go on from there
        reader.playButton.performClick();
        reader.playButton.performClick();
        assertEquals(2, reader.speakState);
        assertTrue(tts.isStopped());
        reader.seekSpeak(2);
        reader.playButton.performClick();
        assertEquals("Second part.", tts.getLastSpokenText());
        idle();

        // save as a file: the save dialog gets the text
        reader.showPageMenu(reader.pageButton);
        reader.pageMenu.getMenu().performIdentifierAction(1, 0);
        waitFor(() -> reader.saveDialog != null);
        assertEquals("First part of the story.", reader.saveDialog.mLines.get(2));
        assertFalse(reader.saveDialog.mLines.contains("Menu"));

        // read aloud by itself when it opens
        activity.closeViewReadDialog();
        PrefRead.mAutoSpeak = true;
        activity.runAction(null, WebViewActivity.ACT_READ_VIEW);
        idle();
        com.mycompany.app.dialog.DialogViewRead auto = activity.viewReadDialog;
        answer(activity.webView, "\"<html><body><p>Only text.</p></body></html>\"");
        waitFor(() -> auto.tts != null);
        shadowOf(auto.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        assertEquals("Only text.", shadowOf(auto.tts).getLastSpokenText());
        PrefRead.mAutoSpeak = false;

        // its speech settings: a new speed starts the engine again with it
        auto.moreButton.performClick();
        auto.moreMenu.getMenu().performIdentifierAction(1, 0);
        idle();
        // a sheet as wide as the window: the speed bar (weighted, 0dp) gets room to show
        assertTrue(auto.ttsDialog.rateBar.getWidth() > 0);
        TextToSpeech engine = auto.tts;
        auto.ttsDialog.rateBar.setProgress(15);
        auto.ttsDialog.dismiss();
        idle();
        assertEquals(1.5f, auto.speakRate, 0);
        assertTrue(auto.tts != engine);
        com.mycompany.app.pref.PrefTts.mRate = 1.0f;
    }
}
