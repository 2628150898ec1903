/*
 * Tests the video player opened through a VIEW intent. open() checks that the manifest routes the
 * intent to VideoActivity, then starts the activity, gives it window focus and waits for playback.
 * Each test then drives the player's buttons, popup menus, dialogs and pickers. setUp makes every
 * media source report 60 s with a 10 ms preparation delay, and it clears three guide flags. The
 * tests cover playback controls, volume and brightness, per-video subtitle and audio memory across
 * a second open, and downloading a web video after its guide.
 */
package com.mycompany.app.video;

import static com.mycompany.app.main.MainMusicActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.Wait;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSub;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.setting.SettingVideoSub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Application context, set in setUp and used for the package manager, preferences, resources
     * and the audio service.
     */
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every source gets a 60000 ms duration and a 10 ms preparation delay, so a seek to 30000
        // lands mid-video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        // The player, zone and subtitle guide flags are turned off here; the download test turns
        // its own guide flag on.
        PrefVideo.mGuidePlayer = false;
        PrefZone.mGuideZone = false;
        PrefSub.mGuideSub = false;
    }

    /** Starts the player with the VIEW intent an opener builds, as the manifest routes it. */
    VideoActivity open(String url) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/mp4");
        // Resolving a copy with the package set checks the manifest filter while leaving the
        // intent the activity is built with unchanged.
        assertEquals(VideoActivity.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent(intent).setPackage(app.getPackageName()), 0).activityInfo.name);
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        VideoActivity activity = controller.get();
        // Returns only once the player reports playing, so every test starts from a video in
        // playback.
        waitFor(activity::isPlaying);
        return activity;
    }

    /**
     * Calls the popup's item listener for the item at position index, as a tap on it would,
     * without the menu being shown.
     */
    static void click(PopupMenu popup, int index) {
        MenuItem item = popup.getMenu().getItem(index);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /** Answers the picker the activity opened last with uri. */
    static void pick(VideoActivity activity, Uri uri) {
        // Takes the pending picker request off the activity's list and answers it with RESULT_OK
        // and uri as its data.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void playsPausesSeeksAndSetsSpeedRatioAndRotation() throws Exception {
        VideoActivity activity = open("file:///sdcard/Movies/clip.mp4");
        assertEquals("clip.mp4", activity.videoControl.titleText.getText().toString());
        activity.videoControl.playButton.performClick();
        // The first click pauses the player and the second resumes it.
        assertFalse(activity.mediaPlayer.isPlaying());
        activity.videoControl.playButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        activity.seekTo(30000);
        // The seek is not reflected at once, so the position is polled until it reaches 30000 ms.
        waitFor(() -> activity.getPlayPosition() >= 30000);

        activity.showSpeedMenu(activity.videoControl.speedButton);
        // Position 5 of the speed menu sets a speed of 1.5.
        click(ShadowPopupMenu.getLatestPopupMenu(), 5);
        assertEquals(1.5f, activity.playSpeed, 0);
        activity.showRatioMenu(activity.videoControl.ratioButton);
        click(ShadowPopupMenu.getLatestPopupMenu(), 2);
        // Ratio menu position 2 is stored as 2 under mRatio2 in the video preferences.
        assertEquals(2, PrefVideo.getPref(app, false).getInt("mRatio2", 0));
        activity.showRotateMenu(activity.videoControl.rotateButton);
        // Rotate menu position 2 requests landscape orientation.
        click(ShadowPopupMenu.getLatestPopupMenu(), 2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void volumeAndBrightnessDialogsSetTheStreamAndTheWindow() throws Exception {
        VideoActivity activity = open("file:///sdcard/Movies/clip.mp4");
        activity.videoControl.volumeButton.performClick();
        // Progress 3 sets the STREAM_MUSIC volume to 3, and the activity's on-screen volume bar
        // follows to 3.
        activity.volumeDialog.seekBar.setProgress(3);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, activity.volumeProgress.getProgress());
        activity.volumeDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the dismiss is handled, the activity has dropped its reference to the dialog.
        assertNull(activity.volumeDialog);

        activity.videoControl.brightButton.performClick();
        // Progress 39 gives window brightness 0.4 and bar value 40, i.e. (39 + 1) / 100 and 39 +
        // 1.
        activity.brightDialog.seekBar.setProgress(39);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(40, activity.brightProgress.getProgress());
    }

    @Test
    public void subtitleAndAudioTrackAreKeptPerVideo() throws Exception {
        File dir = Files.createTempDirectory("sub").toFile();
        File smi = new File(dir, "clip.smi");
        // The SAMI body has two classes, ENCC and KRCC, each with a line at 1000 ms and a blank
        // &nbsp; at 3000 ms, which yields two subtitle tracks.
        Files.write(smi.toPath(), ("<SAMI><BODY>\n<SYNC Start=1000><P Class=ENCC>Hello\n<P Class=KRCC>Annyeong\n"
                + "<SYNC Start=3000><P Class=ENCC>&nbsp;\n<P Class=KRCC>&nbsp;\n</BODY></SAMI>").getBytes("UTF-8"));
        VideoActivity activity = open("file:///sdcard/Movies/clip.mp4");
        activity.showMenuPopup(activity.videoControl.subButton);
        // Subtitle menu position 0 opens the file picker that pick answers with the temp file.
        click(ShadowPopupMenu.getLatestPopupMenu(), 0);
        pick(activity, Uri.fromFile(smi));
        // The tracks exist only after loading finishes, so the test polls until the list is set.
        waitFor(() -> activity.subtitleTracks != null);
        assertEquals(2, activity.subtitleTracks.size());
        activity.updateSubtitle(1500);
        assertEquals("Hello", activity.subView.getText().toString());
        // the blank sync at 3 s only ends "Hello": no line shows after it
        activity.updateSubtitle(3500);
        assertEquals(View.GONE, activity.subView.getVisibility());
        // The second track, then a sync of +1 s: the line at 1.5 s is not due yet.
        activity.showMenuPopup(activity.videoControl.subButton);
        // Position 4 opens the track list, and its position 1 selects the second track, the KRCC
        // lines.
        click(ShadowPopupMenu.getLatestPopupMenu(), 4);
        click(ShadowPopupMenu.getLatestPopupMenu(), 1);
        activity.updateSubtitle(1500);
        assertEquals("Annyeong", activity.subView.getText().toString());
        VideoActivity.showSyncDialog(activity, false);
        // A sync of 1000 moves the line timed at 1000 ms to 2000 ms, so at 1500 ms the view is
        // hidden.
        activity.seekDialog.mListener.onSeekChanged(1000);
        activity.updateSubtitle(1500);
        assertEquals(View.GONE, activity.subView.getVisibility());
        activity.seekDialog.dismiss();
        // Runs the looper so the sync dialog's dismiss is handled before the next menu opens.
        shadowOf(Looper.getMainLooper()).idle();

        // The subtitle settings screen sets the text size the subtitles show in on return.
        activity.showMenuPopup(activity.videoControl.subButton);
        click(ShadowPopupMenu.getLatestPopupMenu(), 1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The settings screen is built from the very intent the player sent, and its result is
        // then delivered back to the player.
        SettingVideoSub settings = Robolectric.buildActivity(SettingVideoSub.class, request.intent).setup().get();
        settings.showPopup(settings.listView, 1);
        // Text-size popup position 4 is 24 sp; on the RESULT_OK return the subtitle view takes 24
        // × scaledDensity pixels.
        click(ShadowPopupMenu.getLatestPopupMenu(), 4);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(24 * app.getResources().getDisplayMetrics().scaledDensity, activity.subView.getTextSize(), 0.01);

        activity.showAudioMenu(activity.videoControl.audioButton);
        click(ShadowPopupMenu.getLatestPopupMenu(), 0);
        // An audio file picked from the audio menu becomes videoAudio, which is prepared before
        // the delay can be tested.
        pick(activity, Uri.parse("file:///sdcard/Music/dub.mp3"));
        waitFor(() -> activity.videoAudio != null && activity.videoAudio.prepared);
        VideoActivity.showSyncDialog(activity, true);
        // On the audio sync dialog, onSeekChanged(-2000) sets an audio delay of -2000 ms.
        activity.seekDialog.mListener.onSeekChanged(-2000);
        assertEquals(-2000, activity.videoAudio.audioDelay);
        Wait.settle(); // the settings are written off the main thread

        // The same video opened again gets its subtitle track, sync, audio track and delay back.
        VideoActivity again = open("file:///sdcard/Movies/clip.mp4");
        waitFor(() -> again.subtitleTracks != null && again.videoAudio != null && again.videoAudio.prepared);
        // subLang 1 is the second track chosen above, and subSync 1000 is the sync set above.
        assertEquals(1, again.subLang);
        assertEquals(1000, again.subSync);
        assertEquals("file:///sdcard/Music/dub.mp3", again.videoAudio.mediaUrl);
        assertEquals(-2000, again.videoAudio.audioDelay);
    }

    @Test
    public void downloadsAWebVideoAfterItsGuide() throws Exception {
        // The download guide flag is turned on so the download button shows the guide first.
        PrefRead.mGuideDown = true;
        VideoActivity activity = open("https://media.example/v/clip.mp4");
        activity.videoControl.downButton.performClick();
        assertNotNull(activity.guideDownDialog);
        // Applying the guide leads on to the download dialog once the looper has run.
        activity.guideDownDialog.findViewById(R.id.apply_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download dialog offers the address's file name; applying queues the download.
        DialogDownUrl downUrl = activity.downUrlDialog;
        // The offered name is the last path segment of the address, clip.mp4.
        assertEquals("clip.mp4", downUrl.mNameText.getText().toString());
        downUrl.mApplyView.performClick();
        // Applying closes the dialog, and the activity clears its reference, which the test polls
        // for.
        waitFor(() -> activity.downUrlDialog == null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainDownSvc.class.getName(), service.getComponent().getClassName());
        // Once the download is queued, the player is marked as paused by the user.
        assertTrue(activity.userPaused);
    }
}
