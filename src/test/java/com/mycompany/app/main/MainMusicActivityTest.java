/*
 * Opens the music player from audio VIEW intents, with Robolectric's shadow media player standing
 * behind it. It checks the title and time text, that starting a second player pauses the first,
 * and that resuming the first pauses the second in turn. A separate case gives the shadow no media
 * info and expects the error flag and toast. waitFor is reused by other test classes.
 */
package com.mycompany.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.mycompany.app.Wait;


@RunWith(RobolectricTestRunner.class)
public class MainMusicActivityTest {
    /** Idles the main looper while background tasks finish, until cond holds. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        Wait.until(cond, Duration.ofMillis(20));
    }

    /**
     * Builds the VIEW intent and first asserts that the app's own package resolves it to the
     * player. setPackage changes this intent, so the returned intent is limited to this app as
     * well.
     */
    static Intent viewAudio(String path) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(path), "audio/mpeg");
        // The VIEW intent an opener builds reaches the player through the manifest's filter.
        assertEquals(MainMusicActivity.class.getName(), app.getPackageManager()
                .resolveActivity(intent.setPackage(app.getPackageName()), 0).activityInfo.name);
        return intent;
    }

    @Test
    public void playsTheViewedFileAndPausesWhenAnotherStarts() throws Exception {
        // Every source reports a 120000 ms duration, so the position view reads 02:00 (120 s is 2
        // min 0 s).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 10));
        MainMusicActivity first = Robolectric.buildActivity(MainMusicActivity.class,
                viewAudio("file:///sdcard/Music/first.mp3")).setup().get();
        // Playback starts asynchronously, so the title and time are read only after the player
        // reports playing.
        waitFor(() -> first.mPlayer != null && first.mPlayer.isPlaying());
        assertEquals("first.mp3", first.mTitleView.getText().toString());
        assertEquals("02:00", first.mPositionView.getText().toString());

        MainMusicActivity second = Robolectric.buildActivity(MainMusicActivity.class,
                viewAudio("file:///sdcard/Music/second.mp3")).setup().get();
        // the first one pauses on its own thread
        waitFor(() -> second.mPlayer != null && second.mPlayer.isPlaying() && !first.mPlayer.isPlaying());
        // The first player's own flag records the pause, not just the shadow player's state.
        assertTrue(first.mIsPaused);

        // The play button resumes the first one, which in turn pauses the second.
        first.mPlayView.performClick();
        waitFor(() -> !second.mPlayer.isPlaying());
        assertTrue(first.mPlayer.isPlaying());
        assertTrue(second.mIsPaused);
    }

    @Test
    public void aFileThatCannotBeReadShowsTheError() throws Exception {
        // With no media info for any source, the shadow player cannot load the file, so the
        // activity is expected to reach mHasError and toast play_error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        MainMusicActivity activity = Robolectric.buildActivity(MainMusicActivity.class,
                viewAudio("file:///sdcard/Music/missing.mp3")).setup().get();
        waitFor(() -> activity.mHasError);
        assertEquals(activity.getString(com.mycompany.app.R.string.play_error), ShadowToast.getTextOfLatestToast());
    }
}
