/*
 * Checks the media list behind the download button. The test reports a video and an audio resource
 * through onLoadResource, with no server behind the URLs. A click lists both items, and its
 * actions play the video in VideoActivity, copy its URL and open the save dialog. A long press
 * lists only the audio, which starts MainMusicActivity and closes the list.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;

import com.mycompany.app.main.MainMusicActivity;
import com.mycompany.app.video.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's media list (the download button): a video plays in the player, audio in the mini player. */
@RunWith(RobolectricTestRunner.class)
public class WebMediaListTest {
    /**
     * Nothing is served at these URLs; they only reach the WebView client as loaded resources.
     */
    static final String PAGE = "http://127.0.0.1:9/page";
    static final String CLIP = "http://127.0.0.1:9/m/clip.mp4";
    static final String SONG = "http://127.0.0.1:9/m/song.mp3";

    @Test
    public void thePagesMediaArePlayedSavedAndCopied() {
        WebViewActivity activity = Browser.start(PAGE);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onLoadResource(activity.webView, CLIP);
        client.onLoadResource(activity.webView, SONG);
        // The download button appears only once the page has reported media.
        Browser.idleUntil(() -> activity.downView != null && activity.downView.isShown());

        activity.downView.stateView.performClick();
        Browser.idleUntil(() -> activity.videoListDialog != null);
        assertEquals(2, activity.videoListDialog.mListAdapter.getItemCount());
        // The results show that click's first argument picks the action (0 plays, 1 saves, 2
        // copies) and the second picks the row.
        activity.videoListDialog.mListAdapter.click(0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(CLIP, play.getStringExtra("EXTRA_PATH"));
        // The player receives the page URL as referer along with the media path.
        assertEquals(PAGE, play.getStringExtra("EXTRA_REFERER"));

        activity.videoListDialog.mListAdapter.click(2, 0);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CLIP, clip.getPrimaryClip().getItemAt(0).getText().toString());
        activity.videoListDialog.mListAdapter.click(1, 0);
        assertNotNull(activity.videoSaveDialog);
        // The save dialog suggests the last path segment of the URL as the file name.
        assertEquals("clip.mp4", activity.videoSaveDialog.mNameText.getText().toString());
        activity.closeVideoSaveDialog();
        // Both dialogs are closed so the long press can open a fresh list.
        activity.closeVideoListDialog();

        // a long press lists the page's audio, which plays in the mini player
        activity.downView.stateView.performLongClick();
        Browser.idleUntil(() -> activity.videoListDialog != null);
        // Only the audio item is listed, so the video is left out.
        assertEquals(1, activity.videoListDialog.mListAdapter.getItemCount());
        activity.videoListDialog.mListAdapter.click(0, 0);
        Intent music = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainMusicActivity.class.getName(), music.getComponent().getClassName());
        assertEquals(Uri.parse(SONG), music.getData());
        // Playing the audio also closes the list.
        assertNull(activity.videoListDialog);
    }
}
