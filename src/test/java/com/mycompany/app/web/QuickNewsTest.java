/*
 * Robolectric tests check the start page's news against a local feed server. Whatever is
 * requested, the server answers with a five-item RSS feed whose titles carry the request URI, so a
 * shown headline reveals which topic, search and edition were asked for. setUp points the news URL
 * at the server and resets the news preferences; tearDown restores the locale and flags and clears
 * the recent editions. Helpers open the floating news menu, click dialog views by their text, and
 * drive DialogNewsLocale's search.
 */
package com.mycompany.app.web;

import static com.mycompany.app.web.Browser.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbRecentLang;
import com.mycompany.app.dialog.DialogNewsLocale;
import com.mycompany.app.main.MainLangAdapter;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.QuickAdapter;
import com.mycompany.app.quick.QuickView;
import com.mycompany.app.setting.SettingQuick;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** News on the start page from a local feed server: topics, search, and the edition picker. */
@RunWith(RobolectricTestRunner.class)
public class QuickNewsTest {
    HttpServer server;
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * The default locale before a test switches it to Korean, restored in tearDown.
     */
    Locale locale;

    @Before
    public void setUp() throws Exception {
        locale = Locale.getDefault();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            StringBuilder rss = new StringBuilder("<rss><channel>");
            for (int i = 0; i < 5; i++) {
                // The URI's & becomes &amp; so the XML stays well formed; the parsed title then
                // holds the plain URI, e.g. Story 0 of /rss?hl=en-US&gl=US&ceid=US:en.
                rss.append("<item><title>Story ").append(i).append(" of ").append(uri.replace("&", "&amp;"))
                        .append("</title><link>http://127.0.0.1/story").append(i)
                        .append("</link><source>Wire</source><pubDate>Mon, 1 Jan 2024</pubDate></item>");
            }
            byte[] body = rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the news feed at this server and resets topic, edition and search, static values
        // that would otherwise carry over from an earlier test.
        PrefZtwo.mNewsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/rss";
        PrefZtwo.showNews = true;
        PrefZtwo.mNewsTopic = 0;
        PrefZtwo.mNewsLang2 = 0;
        PrefZtwo.mNewsSearch = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
        Locale.setDefault(locale);
        PrefZtwo.localeTrans = false;
        PrefZtwo.showNews = false;
        // the recent editions (type 0) go, as the tables outlive a test
        DbRecentLang.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("DbRecentLang_table", "_type=0", null);
    }

    /**
     * Entry 0 is the topic header (World after that topic is chosen), so entry 1 is the first
     * story; null until at least two entries exist.
     */
    static String newsTitle(QuickView view) {
        List<QuickAdapter.QuickItem> news = view.adapter.mNews;
        return news == null || news.size() < 2 ? null : news.get(1).mTitle;
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, checking each view
     * before its children; null if none.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches the dialog's whole decor view and fails with the text as message when nothing
     * matches.
     */
    static void clickIn(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
    }

    static void openMenu(WebViewActivity activity) {
        // mFloatView may not exist yet, so it is awaited; its tap must open mDownMenu.
        idleUntil(() -> activity.mFloatView != null);
        activity.mFloatView.button.performClick();
        assertNotNull(activity.mDownMenu);
    }

    /**
     * Types a search into the picker until its list shows it (the picker rebuilds its whole list
     * once, shortly after it opens, over a search typed before).
     */
    static void search(DialogNewsLocale picker, String text, int count) {
        picker.searchEdit.setText(text);
        idleUntil(() -> {
            // While the adapter is not filtering and no search task runs, the text is set again,
            // so a rebuild that dropped the earlier search gets it back; the wait ends when a
            // finished, filtered search shows count rows.
            if (!picker.langAdapter.isFilter && picker.searchTask == null) {
                picker.searchEdit.setText(text);
            }
            return picker.langAdapter.isFilter && picker.searchTask == null && picker.langAdapter.getItemCount() == count;
        });
    }

    static MainLangAdapter.MainLangItem row(DialogNewsLocale dialog, int position) {
        return dialog.langAdapter.getItem(position);
    }

    @Test
    public void newsFollowTheTopicTheSearchAndTheEdition() {
        WebViewActivity activity = Browser.start(null);
        QuickView quickView = QuickAccessTest.startHome(activity);
        idleUntil(() -> newsTitle(quickView) != null);
        // The first load uses the default topic and the en-US edition, as the echoed query shows.
        assertTrue(newsTitle(quickView).contains("/rss?hl=en-US&gl=US&ceid=US:en"));
        assertEquals(7, quickView.adapter.mNews.get(1).mType);
        assertEquals("Wire · Mon, 1 Jan 2024", quickView.adapter.mNews.get(1).mInfo);

        openMenu(activity);
        // Choosing World must set topic 1 and request the /topic/WORLD path.
        clickIn(activity.mDownMenu, "World");
        idleUntil(() -> String.valueOf(newsTitle(quickView)).contains("/topic/WORLD?"));
        assertEquals(1, PrefZtwo.mNewsTopic);
        assertEquals("World", quickView.adapter.mNews.get(0).mTitle);

        openMenu(activity);
        clickIn(activity.mDownMenu, activity.getString(R.string.news_search));
        assertNotNull(activity.mNewsSearchDialog);
        // The quick view must be disabled while the search dialog is open and enabled again after
        // OK.
        assertTrue(!activity.webView.quickView.enabled);
        activity.mNewsSearchDialog.editText.setText("robots");
        clickIn(activity.mNewsSearchDialog, activity.getString(android.R.string.ok));
        idleUntil(() -> String.valueOf(newsTitle(quickView)).contains("/search?q=robots&"));
        // A search must store topic 9 and request /search?q=robots.
        assertEquals(9, PrefZtwo.mNewsTopic);
        assertTrue(quickView.enabled);

        openMenu(activity);
        activity.mDownMenu.findViewById(R.id.setting_button).performClick();
        DialogNewsLocale picker = activity.mNewsLocaleDialog;
        idleUntil(() -> picker.langAdapter != null);
        // With the recent editions cleared, row 3 is the Korean edition; the list is laid out so
        // the row's holder exists before its text is tapped.
        int korean = 3;
        assertEquals("한국어 (대한민국)", row(picker, korean).lang);
        picker.recyclerView2.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        picker.recyclerView2.layout(0, 0, 1080, 1920);
        ((MainLangAdapter.LangHolder) picker.recyclerView2.findViewHolderForAdapterPosition(korean)).textView.performClick();
        // Tapping must store edition index 3, and the next request must carry the Korean hl, gl
        // and ceid values.
        assertEquals(3, PrefZtwo.mNewsLang2);
        idleUntil(() -> String.valueOf(newsTitle(quickView)).contains("hl=ko-KR&gl=KR&ceid=KR:ko"));

        // the picker again: the edition just chosen leads the recent ones; search by name, and in a
        // Korean app by initial letters
        Locale.setDefault(Locale.KOREA);
        openMenu(activity);
        activity.mDownMenu.findViewById(R.id.setting_button).performClick();
        DialogNewsLocale again = activity.mNewsLocaleDialog;
        idleUntil(() -> again.langAdapter != null);
        // Row 0 is now of type 1, the recent entry for the edition just chosen.
        assertEquals(1, row(again, 0).type);
        assertEquals("한국어 (대한민국)", row(again, 0).lang);
        // A lowercase Latin prefix must narrow the list to the single German row.
        search(again, "deut", 1);
        assertEquals("Deutsch (Deutschland)", row(again, 0).lang);
        search(again, "ㅎㄱ", 1);
        assertTrue(row(again, 0).lang.startsWith("한국어"));
    }

    @Test
    public void newsTurnedOnInTheQuickSettingsComeWithTheirButton() {
        // News start off; the settings row that findPosition(2) returns turns them on, and after
        // the result is handed back stories load and the floating button exists.
        PrefZtwo.showNews = false;
        WebViewActivity activity = Browser.start(null);
        QuickView quickView = QuickAccessTest.startHome(activity);
        quickView.menuButton.performClick();
        QuickAccessTest.menuItem(0);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        SettingQuick settingQuick = Robolectric.buildActivity(SettingQuick.class, settings.intent).setup().get();
        QuickAccessTest.click(settingQuick.listView, settingQuick.listAdapter.findPosition(2), false);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idleUntil(() -> newsTitle(quickView) != null);
        assertNotNull(activity.mFloatView);
        openMenu(activity);
    }

    @Test
    public void editionNamesShowInTheAppLanguage() {
        // With a Korean locale and localeTrans on, the wait lasts until transLocale is null and
        // the last row has a transName.
        Locale.setDefault(Locale.KOREA);
        PrefZtwo.localeTrans = true;
        WebViewActivity activity = Browser.start(null);
        QuickAccessTest.startHome(activity);
        openMenu(activity);
        activity.mDownMenu.findViewById(R.id.setting_button).performClick();
        DialogNewsLocale picker = activity.mNewsLocaleDialog;
        idleUntil(() -> picker.langAdapter != null && picker.transLocale == null && picker.langAdapter.getItemCount() > 0
                && row(picker, picker.langAdapter.getItemCount() - 1).transName != null);
        // Keeps the last row named Deutsch (Deutschland), or null if none.
        MainLangAdapter.MainLangItem german = null;
        for (int i = 0; i < picker.langAdapter.getItemCount(); i++) {
            german = "Deutsch (Deutschland)".equals(row(picker, i).lang) ? row(picker, i) : german;
        }
        assertEquals("독일어 (독일)", german.transName);
        // Searching by the translated name must find that one row, and coverView must be gone.
        search(picker, "독일", 1);
        assertEquals(View.GONE, picker.coverView.getVisibility());
    }
}
