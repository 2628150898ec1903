/*
 * Plays a separate audio track alongside a video. prepare swaps in a fresh MediaPlayer and hands
 * the old one to VideoAudio$4 for release on another thread. It then starts a PlayTask, which sets
 * the data source in the background and calls prepareAsync on success. When preparation ends,
 * VideoAudio$1 marks the track prepared and seeks it to the video position. resume, seekRelative
 * and pause act only with a player, a listener and prepared set. The listener supplies the video
 * position and whether playback is allowed.
 */
package com.mycompany.app.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.db.book.DbBookSub;
import com.mycompany.app.main.MainUtil;

import java.lang.ref.WeakReference;

public class VideoAudio
{
    public Context   context;
    public MediaPlayer player;
    public MediaPlayer oldPlayer;
    public AudioListener listener;
    public PlayTask playTask;
    public String mediaUrl;
    /**
     * An offset added to the video position before seeking. It is in the milliseconds that
     * MediaPlayer.seekTo uses.
     */
    public int     audioDelay;
    public boolean prepared;
    /**
     * Set by pause. While set, resume(true) reloads the track through prepare instead of calling
     * start.
     */
    public boolean paused;

    public VideoAudio(final Context context, final AudioListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * With b true and listener.canPlay() true, a stopped player is started. With b false, or
     * canPlay() false, a playing player is paused. After a pause, a resume re-prepares the same
     * URL, which clears paused; playback then restarts through VideoAudio$1.
     */
    public final void resume(final boolean b) {
        if (this.player != null && this.listener != null && this.prepared) {
            if (b && this.listener.canPlay()) {
                if (!this.player.isPlaying()) {
                    if (this.paused) {
                        this.prepare(null, this.audioDelay, this.mediaUrl, false);
                        return;
                    }
                    this.player.start();
                }
            }
            else if (this.player.isPlaying()) {
                this.player.pause();
            }
        }
    }

    public final void seekRelative(int n) {
        if (this.player != null && this.listener != null && this.prepared) {
            final int duration = this.player.getDuration();
            // When the duration is unknown (zero or negative), the player does not seek and just
            // resumes.
            if (duration <= 0) {
                this.resume(true);
                return;
            }
            // For example, a video at 10000 with delay -2000 seeks to 8000. A video at 1000 gives
            // -1000, which is out of range, so the audio pauses.
            n += this.audioDelay;
            if (n >= 0 && n <= duration) {
                this.player.seekTo(n);
                this.resume(true);
            }
            else {
                this.resume(false);
            }
        }
    }

    public final void pause() {
        if (this.player != null && this.listener != null && this.prepared) {
            // paused is set even if the player was not playing, so the next resume(true) reloads
            // the track.
            this.paused = true;
            if (this.player.isPlaying()) {
                this.player.pause();
            }
        }
    }

    public final void prepare(final String s, final int audioDelay, final String mediaUrl, final boolean b) {
        // s is the video path used as the database key, and b marks a load to be saved. Only saved
        // loads skip an unchanged URL.
        if (b && MainUtil.equalsText(mediaUrl, this.mediaUrl)) {
            return;
        }
        if (this.playTask != null) {
            this.playTask.failed = true;
        }
        this.playTask = null;
        // Clearing prepared blocks resume, seek and pause until the new player reports it is
        // prepared.
        this.prepared = false;
        this.paused = false;
        // The old player is handed to VideoAudio$4 through this field; its constructor takes it.
        this.oldPlayer = this.player;
        this.player = null;
        if (this.oldPlayer != null) {
            new VideoAudio$4(this).start();
        }
        this.mediaUrl = mediaUrl;
        this.audioDelay = audioDelay;
        (this.player = new MediaPlayer()).setOnPreparedListener(new VideoAudio$1(this));
        this.player.setOnSeekCompleteListener(new VideoAudio$2(this));
        this.player.setOnCompletionListener(new VideoAudio$3(this));
        if (this.playTask != null) {
            this.playTask.failed = true;
        }
        this.playTask = null;
        (this.playTask = new PlayTask(this, s, b)).execute2();
    }

    public interface AudioListener
    {
        boolean canPlay();

        int getPosition();
    }

    public static class PlayTask extends MyAsyncTask
    {
        /**
         * A weak reference so a pending task does not keep VideoAudio alive. Every callback
         * returns if it has been cleared.
         */
        public final WeakReference<VideoAudio> audioRef;
        /**
         * Records a setDataSource error. This is separate from failed, which prepare sets on a
         * superseded task.
         */
        public boolean failed2;
        public String url;
        public boolean save;

        public PlayTask(final VideoAudio videoAudio, final String s, final boolean b) {
            this.audioRef = new WeakReference<VideoAudio>(videoAudio);
            if (this.audioRef.get() == null) {
                return;
            }
            this.url = s;
            this.save = b;
        }

        @Override
        public final void runInBackground() {
            if (this.audioRef == null) {
                return;
            }
            final VideoAudio videoAudio = this.audioRef.get();
            if (videoAudio == null) {
                return;
            }
            // A task superseded by a later prepare must not set a source on the player that
            // prepare has since installed.
            if (this.failed) {
                return;
            }
            if (videoAudio.player == null) {
                return;
            }
            try {
                // Reads the current mediaUrl field, not url, which holds the video path.
                videoAudio.player.setDataSource(videoAudio.context, Uri.parse(videoAudio.mediaUrl));
            }
            catch (Exception ex) {
                ex.printStackTrace();
                this.failed2 = true;
            }
        }

        @Override
        public final void onFailure() {
            if (this.audioRef == null) {
                return;
            }
            final VideoAudio videoAudio = this.audioRef.get();
            if (videoAudio == null) {
                return;
            }
            videoAudio.playTask = null;
        }

        @Override
        public final void onSuccess() {
            if (this.audioRef == null) {
                return;
            }
            final VideoAudio videoAudio = this.audioRef.get();
            if (videoAudio == null) {
                return;
            }
            videoAudio.playTask = null;
            // A failure shows a toast only for loads with save set; other loads fail silently.
            if (this.failed2 || videoAudio.player == null) {
                if (this.save) {
                    MainUtil.showToast(videoAudio.context, 2131886178);
                }
                return;
            }
            if (this.save) {
                // The choice is saved only once the source was accepted: url is the video key and
                // mediaUrl is the audio.
                DbBookSub.setAudio(videoAudio.audioDelay, videoAudio.context, this.url, videoAudio.mediaUrl);
            }
            try {
                // prepareAsync returns immediately, and VideoAudio$1 continues once the player is
                // ready. If it throws, the error is only logged and prepared stays false.
                videoAudio.player.prepareAsync();
            }
            catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }
}
