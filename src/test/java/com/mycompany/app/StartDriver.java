/*
 * Starts the app's launcher activity as a user would, optionally with a URL as its data, and dumps
 * what it then shows. The single test resolves the launcher through the package manager, drives
 * the activity to resumed, and clicks a visible Start button if one is found. It then fires
 * page-loaded callbacks on each WebView that has a URL and runs the main looper for about a second
 * before drawing and printing. The three view walks are depth-first: find and print skip hidden
 * subtrees, while loaded visits children whatever their visibility.
 */
package com.mycompany.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host driver for the README's start command: starts the manifest's launcher activity under
 * Robolectric (with -Durl=... as its data), brings it to resumed, goes through the intro of a
 * first start by its Start button, saves its screen as
 * target/screen.png and prints the texts it shows and the URL its WebView loads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {
    @Test
    public void start() throws Exception {
        // The package restriction keeps other apps' launchers out of the query; an empty result
        // makes get(0) throw and ends the run.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> infos = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        String name = infos.get(0).activityInfo.name;
        // An absent -Durl gives the empty default, which keeps the plain MAIN start below.
        String url = System.getProperty("url", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(
                RuntimeEnvironment.getApplication(), name);
        if (!url.isEmpty()) {
            // Same explicit class as before, so only the action and data change when a URL is
            // given.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClassName(
                    RuntimeEnvironment.getApplication(), name);
        }
        // forName returns Class<?>, so the cast to an Activity type is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start, resume and visible before get() hands
        // it back.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the activity posted to the main looper while starting, so the intro, if any,
        // is in the tree before find looks.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // on a first start the intro pages cover the screen: a user taps their Start button
        View start = find(root, activity.getString(R.string.start));
        // Null when no matching button is visible, as on a start after the first, and the click is
        // then skipped.
        if (start != null) {
            start.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the pages finish loading, as a device's WebView reports it
        loaded(root);
        // 50 rounds of idling plus a real 20 ms sleep give background threads about one second of
        // wall time to post their results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // createBitmap rejects a zero size, so a root that was never laid out still yields a 1 by
        // 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("activity: " + name);
        print(root);
    }

    /**
     * Only a WebView with a recorded URL gets the success callbacks and ends the descent; a
     * WebView never loaded is still a ViewGroup, so its children are walked.
     */
    private static void loaded(View view) {
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            shadowOf((WebView) view).performSuccessfulPageLoadClientCallbacks();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loaded(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Returns the first match in depth-first child order, or null; a view that is INVISIBLE or
     * GONE hides its whole subtree.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // the plain resource string.
        if (view instanceof TextView && view.hasOnClickListeners()
                && text.contentEquals(((TextView) view).getText())) {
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

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A visible WebView without a load prints "loaded: null", and its children are printed
        // after it.
        if (view instanceof WebView) {
            System.out.println("loaded: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty TextViews, such as blank buttons, print nothing.
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
