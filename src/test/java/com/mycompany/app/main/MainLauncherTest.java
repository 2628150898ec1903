/*
 * Drives the launcher with a path and a MIME type passed as extras, and checks each of the three
 * outcomes. With no path it finishes and toasts invalid_value. With a path and a type it starts a
 * viewer for that type at once. With a path and no type it shows a type chooser, and picking an
 * entry starts a typed VIEW intent that resolves to the music player.
 */
package com.mycompany.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.Wait;
import com.mycompany.app.dialog.DialogOpenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainLauncherTest {
    /**
     * Builds and sets up the activity from an intent whose extras may each be null. It then waits
     * until the activity reaches one of its settled states: handler cleared, finishing, chooser
     * dialog created, or another activity started. Without the wait, the assertions would race the
     * launcher's own work.
     */
    static MainLauncher launch(String path, String type) throws Exception {
        Intent intent = new Intent().putExtra("EXTRA_NOTI", path).putExtra("EXTRA_TYPE", type);
        MainLauncher activity = Robolectric.buildActivity(MainLauncher.class, intent).setup().get();
        Wait.until(() -> activity.mHandler == null || activity.isFinishing()
                || activity.mOpenTypeDialog != null || shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    @Test
    public void openWithShowsTheTypesOrOpensStraightAwayOrRefusesAnEmptyOne() throws Exception {
        MainLauncher empty = launch(null, null);
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.invalid_value), ShadowToast.getTextOfLatestToast());

        MainLauncher typed = launch("/sdcard/Download/a.mp4", "video/*");
        Intent video = shadowOf(typed).getNextStartedActivity();
        assertEquals("video/*", video.getType());
        assertTrue(typed.isFinishing());

        MainLauncher chooser = launch("/sdcard/Download/a.mp3", null);
        DialogOpenType dialog = chooser.mOpenTypeDialog;
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.mRecyclerView;
        // The list has no real window, so it is measured with an unspecified spec and laid out by
        // hand. Until then no view holders are bound, and findViewHolderForAdapterPosition would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent audio = shadowOf(chooser).getNextStartedActivity();
        assertEquals("audio/*", audio.getType());
        assertEquals("file:///sdcard/Download/a.mp3", audio.getDataString());
        // Resolving the started intent against the package manager shows that the manifest routes
        // an audio VIEW of a file to the player.
        ResolveInfo viewer = chooser.getPackageManager().resolveActivity(audio, 0);
        assertEquals(MainMusicActivity.class.getName(), viewer.activityInfo.name);
        // Idles the main looper so that work posted after the click has run before finishing is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(chooser.isFinishing());
    }
}
