package com.mycompany.app.web;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.mycompany.app.Wait;
import com.mycompany.app.pref.PrefSync;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Starts the browser as the launcher does (past the first-start screens) and waits for its start
 * chain, which loads the page from a background thread.
 */
public final class Browser {
    private Browser() {
    }

    static WebViewActivity start(String url) {
        PrefSync.mIntroDone = true;
        PrefSync.mSplash = false;
        PrefSync.mNoticeDone = true;
        Intent intent = url == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return started(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get());
    }

    /** Waits for the start chain of a browser the test built, which loads the page from a background thread. */
    public static WebViewActivity started(WebViewActivity activity) {
        // its thread clears loadingBooks, then posts the page's load
        idleUntil(() -> !activity.loadingBooks);
        Wait.idle();
        idleUntil(() -> lastUrl(activity) != null);
        return activity;
    }

    public static String lastUrl(WebViewActivity activity) {
        return activity.webView == null ? null : shadowOf(activity.webView).getLastLoadedUrl();
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    static void idleUntil(BooleanSupplier condition) {
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until(condition);
    }
}
