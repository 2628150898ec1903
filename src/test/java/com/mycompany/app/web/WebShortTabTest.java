/*
 * Checks the launcher shortcuts listed in the app's shortcuts XML: each intent element is turned
 * into an Intent, run through its trampoline activity, and the intent that activity forwards is
 * checked and then delivered to a running browser. Secret mode lives in a static pref, so order
 * matters here: the second shortcut must turn it on and keep it through a reload, and the first
 * must turn it off again.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;

import com.mycompany.app.R;
import com.mycompany.app.Wait;
import com.mycompany.app.pref.PrefSync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebShortTabTest {
    /**
     * The shortcut XML writes its attributes in the android namespace, so values are looked up
     * under this URI.
     */
    static final String NS = "http://schemas.android.com/apk/res/android";

    /** The intents of the launcher shortcuts the manifest names. */
    static List<Intent> shortcutIntents(Context context) throws Exception {
        List<Intent> list = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.shortcuts);
        // Walks every parser event up to END_DOCUMENT; each intent start tag gives one Intent with
        // its action and explicit component, other tags are skipped, and a file with no intent
        // tags gives an empty list.
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlPullParser.START_TAG && "intent".equals(parser.getName())) {
                Intent intent = new Intent(parser.getAttributeValue(NS, "action"));
                intent.setComponent(new ComponentName(parser.getAttributeValue(NS, "targetPackage"),
                        parser.getAttributeValue(NS, "targetClass")));
                list.add(intent);
            }
        }
        return list;
    }

    /** Runs the trampoline and returns the intent it hands the browser. */
    static Intent launch(Class<? extends Activity> cls, Intent intent) throws Exception {
        // Only create() is driven; the main looper is then idled so posted work runs before the
        // started intent is read.
        Activity activity = Robolectric.buildActivity(cls, intent).create().get();
        ShadowLooper.idleMainLooper();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The trampoline must finish itself, so the browser is left as the only screen.
        assertTrue(activity.isFinishing());
        return next;
    }

    @Test
    public void launcherShortcutsOpenANewOrASecretTabInTheBrowser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> shortcuts = shortcutIntents(context);
        // Four intents are expected; index 1 is the secret tab and index 0 the plain new tab.
        assertEquals(4, shortcuts.size());

        Intent secret = launch(WebShortTab.class, shortcuts.get(1));
        assertEquals(WebViewActivity.class.getName(), secret.getComponent().getClassName());
        assertEquals("short_new_tab", secret.getStringExtra("EXTRA_PATH"));
        assertTrue(PrefSync.secretMode);
        // Reloading the prefs and still reading secret mode shows the flag was stored, not only
        // set in memory.
        PrefSync.load(context);
        assertTrue(PrefSync.secretMode);

        Intent newTab = launch(WebShortTab.class, shortcuts.get(0));
        assertFalse(PrefSync.secretMode);

        // the browser already open takes each as a new tab: the home page, or the page
        ActivityController<WebViewActivity> browser = Robolectric.buildActivity(WebViewActivity.class).setup();
        Browser.started(browser.get());
        int tabs = browser.get().tabList.size();
        // Delivering the forwarded intent to the running browser must add exactly one tab, and the
        // current tab must hold the home address.
        browser.newIntent(newTab);
        assertEquals(tabs + 1, browser.get().tabList.size());
        assertEquals(WebViewActivity.getHomeUrl(), browser.get().getTabItem(browser.get().tabIndex).url);

        // A view intent through the page shortcut is forwarded, and the browser's current tab then
        // shows that same address.
        Intent page = launch(WebShortcut.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a")));
        browser.newIntent(page);
        assertEquals("https://example.com/a", browser.get().getTabItem(browser.get().tabIndex).url);
    }
}
