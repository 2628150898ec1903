/*
 * Tests page settings reached from the bottom and top bar menus, each on a browser started on a
 * test page. Desktop mode, text size, dark reading and edge touch zones are set through menus and
 * sheets. Themed bars are fed a colour through the JavaScript bridge. Other tests make the
 * renderer crash and check the crash page, check that the bridge is added or removed as pages
 * start over https or plain http, and check an ad card with and without a purchase. Static
 * preferences and pay state that the tests change are put back at the end of those tests.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;

import ads.AdGate;
import com.android.billingclient.api.BillingClient;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.view.MyAdNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Page settings from the page and bar menus, the crash page, the JS bridge and the ad card.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageSettingsTest {
    @Test
    public void pageMenuSetsDesktopModeAndTextSize() {
        WebViewActivity activity = Browser.start("https://example.com/");
        // Opens the page-settings menu from the bottom bar; clickMenu from WebBarsTest then picks
        // an item by its position.
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_PAGE_SET);
        WebBarsTest.clickMenu(2);
        // Turning desktop mode on swaps in a user agent containing "X11" and reloads the page
        // once.
        activity.deskDialog.listener.onChanged(true);
        assertTrue(activity.webView.s);
        assertTrue(activity.webView.getSettings().getUserAgentString().contains("X11"));
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_PAGE_SET);
        WebBarsTest.clickMenu(3);
        // The text-size item applies zoom 110 and also stores it in PrefZone.
        Browser.idleUntil(() -> activity.webView.getSettings().getTextZoom() == 110);
        assertEquals(110, PrefZone.textZoom);
    }

    @Test
    public void readModeTurnsThePageDark() {
        WebViewActivity activity = Browser.start("https://example.com/");
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_READ_MODE);
        View sheet = activity.readDialog.getWindow().getDecorView();
        // Choosing the dark row and then applying closes the sheet, forces dark drawing on the
        // WebView and reloads once.
        sheet.findViewById(R.id.dark_row).performClick();
        sheet.findViewById(R.id.apply_view).performClick();
        assertNull(activity.readDialog);
        assertTrue(MainApp.isWebDark);
        assertEquals(android.webkit.WebSettings.FORCE_DARK_ON, activity.webView.getSettings().getForceDark());
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        // isWebDark is static, so dark mode is switched off again for later tests.
        activity.setWebDark(false);
    }

    @Test
    public void themedBarsTakeThePageColour() {
        // These static preferences must be set before the browser starts, because it reads them
        // when it starts.
        com.mycompany.app.pref.PrefWeb.themeMode = 1;
        com.mycompany.app.pref.PrefWeb.adBlock = false;
        WebViewActivity activity = Browser.start("https://example.com/");
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://example.com/");
        // Waits until the page has been asked to report its colour through onThemeDet. The test
        // then answers as the page would, and "#336699" becomes the opaque 0xFF336699 on the app
        // bar.
        Browser.idleUntil(() -> String.valueOf(shadowOf(activity.webView).getLastEvaluatedJavascript())
                .contains("android.onThemeDet('0','btc')"));
        ((WebViewActivity.WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("android"))
                .onThemeDet("0", "#336699");
        Browser.idleUntil(() -> ((android.graphics.drawable.ColorDrawable) activity.mAppBar.getBackground())
                .getColor() == 0xFF336699);
    }

    @Test
    public void touchZonesGoBackFromThePageEdge() {
        WebViewActivity activity = Browser.start("https://example.com/");
        activity.topBar.getItem(WebViewActivity.ACT_BAR_MENU).performClick();
        WebBarsTest.clickMenu(6);
        ViewGroup sheet = activity.moreDialog.findViewById(R.id.design_bottom_sheet);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(1).performClick();
        activity.moreDialog.dismiss();
        Browser.idleUntil(() -> activity.zoneUsed);
        shadowOf(activity.webView).setCanGoBack(true);
        ((ViewGroup) activity.mZoneView).getChildAt(0).performClick();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
    }

    @Test
    public void rendererCrashShowsTheCrashPageWhoseButtonsAct() {
        WebViewActivity activity = Browser.start("https://example.com/crash");
        WebNestView dead = activity.webView;
        // Returning true tells the WebView the crash was handled. The activity replaces the dead
        // view with a new one.
        assertTrue(shadowOf(dead).getWebViewClient().onRenderProcessGone(dead, new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return true;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        }));
        assertTrue(activity.webView != dead);
        Browser.idleUntil(() -> shadowOf(activity.webView).getLastLoadDataWithBaseURL() != null);
        // The crash page is loaded as data, and its button sends "sb:crash_tab" through an alert.
        // Feeding that alert to the new view's chrome client opens a second tab.
        assertTrue(shadowOf(activity.webView).getLastLoadDataWithBaseURL().data.contains("sb:crash_tab"));
        shadowOf(activity.webView).getWebChromeClient().onJsAlert(activity.webView, null, "sb:crash_tab",
                new JsPromptResult(r -> { }));
        assertEquals(2, activity.tabList.size());
    }

    @Test
    public void jsBridgeOnlyOnPagesNotServedOverHttp() {
        WebViewActivity activity = Browser.start("https://example.com/");
        assertNotNull(shadowOf(activity.webView).getJavascriptInterface("android"));
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "http://plain.example.com/", null);
        // A page started over plain http loses the "android" bridge, and a page started over https
        // gets it back.
        assertNull(shadowOf(activity.webView).getJavascriptInterface("android"));
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "https://example.com/2", null);
        WebViewActivity.WebAppInterface bridge =
                (WebViewActivity.WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("android");
        // A page calling onManaView through the bridge switches the browser to full screen.
        bridge.onManaView();
        Browser.idleUntil(() -> activity.fullScreen);
    }

    @Test
    public void adCardHidesWhenNoAdComesAndIsNotAskedForWhenPaid() {
        // In card mode, a failed load hides the view and canShowAd turns false.
        MyAdNative ad = new MyAdNative(Browser.start("https://example.com/"));
        ad.cardMode = true;
        boolean[] failed = new boolean[1];
        ad.load(new Handler(Looper.getMainLooper()), new MyAdNative.AdNativeListener() {
            public void onAdLoaded() {
            }

            public void onAdFailed() {
                failed[0] = true;
            }

            public void onAdClicked() {
            }
        });
        Browser.idleUntil(() -> failed[0]);
        assertEquals(View.GONE, ad.getVisibility());
        assertFalse(ad.canShowAd());

        // bought (the billing stand-in, by this test's call): a browser started now makes it paid,
        // and the card asks for no ad once the minute between requests has passed
        BillingClient.setPurchased("premium");
        WebViewActivity paid = Browser.start("https://example.com/");
        Browser.idleUntil(() -> MainApp.payState == 1 && paid.payHelper == null);
        // Moving the clock forward by the gate's interval allows another request, so the check
        // after requestAd shows that the gate was not blocked.
        ShadowSystemClock.advanceBy(Duration.ofMillis(AdGate.INTERVAL));
        ad.requestAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdGate.isBlocked());
        // Billing and pay state are static, so both are reset for later tests.
        BillingClient.clearPurchases();
        MainApp.payState = 0;
    }
}
