package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.mycompany.app.pref.PrefWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void launcherLoadsTheIntentUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://example.com/page", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void launcherWithoutUrlLoadsTheHomePage() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(PrefWeb.homePage, shadowOf(activity.webView).getLastLoadedUrl());
    }
}
