/*
 * Plays one video in an activity on an Android MediaPlayer, with an optional second MediaPlayer in
 * VideoAudio for a separate audio track and subtitle lines drawn in a TextView. startVideo builds
 * the player, PlayTask sets its source off the main thread and then calls prepareAsync, and
 * SurfaceCallback attaches the display whenever a surface exists. Once playback runs,
 * updateProgress reposts itself every 200 ms to move the seek bar and the subtitle line, and
 * startPlay, pausePlayer, seekTo and setPlaySpeed move the external audio in step. The
 * activeDialog field holds the dialog on screen; while it is set, touch gestures, focus-driven
 * restarts and the volume, brightness, sync and download dialogs are held back. Each close method
 * assigns the null that closeDialog or closePopup returns, so its field is cleared in the same
 * step.
 */
package com.mycompany.app.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.db.book.DbBookSub;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogSeekAudio;
import com.mycompany.app.dialog.DialogSeekBright;
import com.mycompany.app.dialog.DialogSeekSub;
import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSub;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.subtitle.Subtitle;
import com.mycompany.app.subtitle.SubtitleItem;
import com.mycompany.app.view.MyAdNative;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MySnackbar;
import com.mycompany.app.web.WebNestView;
import com.mycompany.app.web.WebVideoFull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The video player. It plays the intent's data Uri (a VIEW intent for video) or its EXTRA_PATH,
 * with EXTRA_REFERER sent along for web addresses and EXTRA_NAME as title. Over the video: play
 * and seek, speed, size mode, rotation, volume and brightness, subtitles from a file with tracks
 * and a sync offset, an external audio track with its delay, and download. The subtitle and
 * audio choices are kept per video in DbBookSub.
 */
public class VideoActivity extends MainActivity {
    /**
     * The application context, taken in onCreate; PlayTask, SubTask, preference writes and
     * DbBookSub use it rather than the activity.
     */
    public Context context;
    public FrameLayout mainFrame;
    /**
     * The video's surface; null once the activity is torn down.
     */
    public View mainView;
    public SurfaceView surfaceView;
    public ImageView audioImage;
    public TextView subView;
    /**
     * The overlay holding the top and bottom bars, seek bar and buttons; initControl wires its
     * buttons, and many methods null-check it because onDestroy releases it.
     */
    public VideoControl videoControl;
    public ProgressBar volumeProgress;
    public ProgressBar brightProgress;
    public MyCoverView coverView;
    public MyFadeFrame guideFrame;
    public MyFadeFrame zoneFrame;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    /**
     * What the player opens: the intent's data Uri as a string, or else EXTRA_PATH; when empty,
     * onCreate shows a toast and returns before the controls or player exist.
     */
    public String videoUrl;
    /**
     * What the video's settings are kept under in DbBookSub: its Uri or address.
     */
    public String videoPath;
    /**
     * Read only when the intent has no data Uri; PlayTask sends it as a Referer header and
     * downloads pass it along.
     */
    public String refererUrl;
    public String videoTitle;
    /**
     * Replaced by every startVideo and set to null by releasePlayer; PlayTask compares it with its
     * own captured player to drop results for a player that was replaced.
     */
    public MediaPlayer mediaPlayer;
    public PlayTask playTask;
    public SurfaceHolder surfaceHolder;
    /**
     * Cleared by releasePlayer; together with a non-null mediaPlayer it gates player calls through
     * isPlayerReady, since MediaPlayer rejects most calls before it is prepared.
     */
    public boolean isPrepared;
    /**
     * False once the player turned out to have no picture, so only the audio image shows.
     */
    public boolean videoMode = true;
    public boolean startPaused;
    /**
     * Set by a user pause and by playback completion, cleared by togglePlay; while set, startPlay
     * returns early, so onResume and regaining focus do not restart playback.
     */
    public boolean userPaused;
    /**
     * True whenever the last speed set differs from 1.0, even if the player was not ready to take
     * it.
     */
    public boolean speedChanged;
    /**
     * Set by the first pinch; from then on setVideoRatio multiplies the size mode's result by
     * customScale, which the pinch keeps within 0.25 to 4.
     */
    public boolean customRatio;
    /**
     * Set when another screen was opened from here (a picker, a download); on return playback
     * does not resume by itself.
     */
    public boolean externalOpened;
    /**
     * In milliseconds; zero or less means unknown, so seekTo then only floors the position at 0
     * and the seek bar does not map to a position.
     */
    public int videoDuration;
    public int startPosition;
    /**
     * The speed whose item is checked in the speed menu.
     */
    public float playSpeed = 1.0f;
    public float customScale = 1.0f;

    /**
     * The one dialog showing now, set by showDialog and cleared by closeDialog only when the same
     * dialog is closed.
     */
    public Dialog activeDialog;
    public MySnackbar snackbar;
    public PopupMenu menuPopup;
    public PopupMenu subPopup;
    public PopupMenu rotatePopup;
    public PopupMenu ratioPopup;
    public PopupMenu speedPopup;
    public PopupMenu audioPopup;
    public DialogSeekAudio volumeDialog;
    public DialogSeekBright brightDialog;
    public DialogSeekSub seekDialog;
    public MyDialogBottom guideDownDialog;
    public MyDialogBottom guideSubDialog;
    public Dialog infoDialog;
    public Dialog setDownDialog;
    public DialogDownUrl downUrlDialog;
    /**
     * Created on the first download dialog when ads are enabled, reused by later ones and
     * destroyed in onDestroy.
     */
    public MyAdNative nativeAd;

    /**
     * Each inner list is one track of timed lines; null until a subtitle file has been read, which
     * also keeps the sync and track menu items disabled.
     */
    public List<List<SubtitleItem>> subtitleTracks;
    public String subPath;
    /**
     * Offset in milliseconds subtracted from the play position before a line is looked up.
     */
    public int subSync;
    /**
     * Index of the track in use; updateSubtitle falls back to track 0 when it is out of range.
     */
    public int subLang;
    /**
     * The line of the current track on screen, -1 when none.
     */
    public int subIndex = -1;
    /**
     * The read in progress; a newer read sets failed on the old one, and SubTask applies its
     * result only while it is still this field.
     */
    public MyAsyncTask subTask;
    /**
     * Whether the offset dialog open now sets the audio delay (true) or the subtitle sync.
     */
    public boolean seekAudio;
    public VideoAudio videoAudio;

    /**
     * One shared instance so removeCallbacks can cancel the pending tick, which keeps at most one
     * progress chain running.
     */
    public final Runnable progressRunnable = this::updateProgress;

    // ---- lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        Intent intent = getIntent();
        // A VIEW intent carries the address as data; the extras are read only when there is none,
        // so a data Uri has no referer and no given title.
        Uri uri = intent.getData();
        if (uri != null) {
            videoUrl = uri.toString();
        } else {
            videoUrl = intent.getStringExtra("EXTRA_PATH");
            refererUrl = intent.getStringExtra("EXTRA_REFERER");
            videoTitle = intent.getStringExtra("EXTRA_NAME");
        }
        // DbBookSub stores subtitle choices under this key.
        videoPath = videoUrl;
        // Hides the status bar and keeps the screen on for as long as this window shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.video_main);
        mainFrame = findViewById(R.id.main_frame);
        surfaceView = findViewById(R.id.video_surface);
        mainView = surfaceView;
        audioImage = findViewById(R.id.audio_image);
        subView = findViewById(R.id.sub_text);
        videoControl = findViewById(R.id.video_control);
        volumeProgress = findViewById(R.id.volume_progress);
        brightProgress = findViewById(R.id.bright_progress);
        coverView = findViewById(R.id.cover_view);
        if (TextUtils.isEmpty(videoUrl)) {
            MainUtil.showToast(this, R.string.not_exist_path);
            mainFrame.post(new VideoActivity$18(this));
            return;
        }
        // Without a given title a web address gives a file name guessed from it, so an address
        // whose path ends in clip.mp4 gives clip.mp4; anything else asks MainUtil for the Uri's
        // title.
        if (TextUtils.isEmpty(videoTitle)) {
            videoTitle = URLUtil.isNetworkUrl(videoUrl) ? URLUtil.guessFileName(videoUrl, null, null)
                    : MainUtil.getUriTitle(context, videoUrl);
        }
        MainUtil.applyRotate(this);
        // Must run before any touch reaches dispatchTouchEvent, which uses the gesture detectors
        // made here.
        initControl();
        // Applies the text style now; with no tracks loaded yet the subtitle view is just hidden.
        refreshSubtitle();
        // The player gets its display when the surface is created; startVideo also sets it if the
        // surface already exists.
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        // At most one of the two guides shows at start, and while either overlay is up
        // dispatchTouchEvent skips gestures.
        if (PrefVideo.mGuidePlayer) {
            showGuide();
        } else if (PrefZone.mGuideZone) {
            showZoneGuide(true);
        }
        startVideo();
        // Runs after the player has been started; its work is not visible from here.
        new VideoActivity$57(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so code that checks mainView sees the activity as torn down.
        mainView = null;
        closeAllPopups();
        closeVolumeDialog();
        closeBrightDialog();
        closeSeekDialog();
        closeInfoDialog();
        closeDownUrlDialog();
        closeSetDown();
        if (guideDownDialog != null) {
            // its dismiss opens the download dialog, which must not come up after destroy
            guideDownDialog.setOnDismissListener(null);
        }
        closeGuideDown();
        closeGuideSub();
        if (snackbar != null) {
            snackbar.dismiss();
        }
        // Marking the read failed makes runInBackground skip it, and onSuccess ignores it once
        // subTask no longer points to it.
        if (subTask != null) {
            subTask.failed = true;
            subTask = null;
        }
        // Stops the progress tick, marks PlayTask failed and releases the video player.
        releasePlayer();
        if (videoAudio != null) {
            // The audio track's player is released off the main thread, as VideoAudio does.
            if (videoAudio.playTask != null) {
                videoAudio.playTask.failed = true;
            }
            // The player moves to oldPlayer and the field is cleared before the thread starts, so
            // nothing else reaches it while it is released.
            videoAudio.oldPlayer = videoAudio.player;
            videoAudio.player = null;
            new VideoAudio$4(videoAudio).start();
            videoAudio = null;
        }
        // Each custom view releases its own resources; they are null-checked because onCreate may
        // have returned early.
        if (videoControl != null) {
            videoControl.release();
        }
        if (guideFrame != null) {
            guideFrame.release();
        }
        if (zoneFrame != null) {
            zoneFrame.release();
        }
        if (coverView != null) {
            coverView.release();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the player is not in front; the user's own pause stays as it is.
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        if (videoAudio != null) {
            videoAudio.resume(false);
        }
        if (videoControl != null) {
            videoControl.setPaused(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot: after a picker or download the player stays paused on return, and the flag is
        // cleared so the next resume plays again.
        if (externalOpened) {
            externalOpened = false;
            return;
        }
        // Without focus yet, onWindowFocusChanged starts playback when focus arrives.
        if (hasWindowFocus()) {
            startPlay(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a system panel, restarts playback only when no
        // tracked dialog is open; startPlay still honours a user pause.
        if (hasFocus && activeDialog == null && !isPlaying()) {
            startPlay(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Gestures are fed only with no guide overlay and no dialog; super always runs so buttons
        // and the seek bar still get every event.
        if (guideFrame == null && zoneFrame == null && event != null && activeDialog == null) {
            // Touches on the controls' buttons go to them; the rest of the screen is the video's.
            if (!isOnControl(event)) {
                gestureDetector.onTouchEvent(event);
                scaleDetector.onTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isOnControl(MotionEvent event) {
        if (videoControl == null || videoControl.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Only the vertical band of each bar is tested, so a touch at any x inside a bar's
        // top-to-bottom range counts as on the control, e.g. a bar spanning 0 to 120 takes a touch
        // at y 50.
        for (int id : new int[] {R.id.top_bar, R.id.bottom_bar}) {
            View bar = videoControl.findViewById(id);
            if (bar != null && event.getY() >= bar.getTop() && event.getY() < bar.getBottom()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 restyles the subtitles whatever the result code and data; the other requests
        // need RESULT_OK and a Uri.
        if (requestCode == 1) {
            refreshSubtitle();
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Keeps access to the picked Uri, which is stored with this video and opened again later.
        MainUtil.takeUriPermission(context, uri);
        if (requestCode == 9) {
            // A new subtitle file starts at its first track, in sync.
            subPath = uri.toString();
            subSync = 0;
            subLang = 0;
            if (subTask != null) {
                subTask.failed = true;
            }
            // save true stores the file for this video in DbBookSub once it has been read into
            // tracks.
            subTask = new SubTask(this, true);
            subTask.execute2();
        } else if (requestCode == 16) {
            if (videoAudio == null) {
                // Made once and reused; a later pick prepares the new file with the delay already
                // set.
                videoAudio = new VideoAudio(context, new VideoActivity$50(this));
            }
            videoAudio.prepare(videoPath, videoAudio.audioDelay, uri.toString(), true);
            // Picking a file turns on use of the external audio and persists that choice.
            if (!PrefSub.mUseAudio) {
                PrefSub.mUseAudio = true;
                PrefSet.setBoolean(10, context, "mUseAudio", true);
            }
        }
    }

    // ---- player

    /**
     * Makes a new player for videoUrl; its source is set off the main thread, then it prepares.
     */
    public void startVideo() {
        // Releasing first stops the old player, its progress tick and its pending PlayTask before
        // the new player replaces it.
        releasePlayer();
        if (coverView != null) {
            // The cover shows while loading; startPlay hides it once the player is prepared.
            coverView.show(false);
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new VideoActivity$11(this));
        // Completion counts as a user pause so focus or resume does not restart from the end; the
        // controls come up and one last update runs because the tick stops once playback stops.
        mediaPlayer.setOnCompletionListener(mp -> {
            userPaused = true;
            if (videoAudio != null) {
                videoAudio.resume(false);
            }
            if (videoControl != null) {
                videoControl.setPaused(true);
                videoControl.show();
            }
            updateProgress();
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onPlayError();
            return true;
        });
        // A zero width or height means the stream has no picture, so the audio image shows in its
        // place; the size is recomputed for the new dimensions.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            showVideo(width > 0 && height > 0);
            setVideoRatio(this, false);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> updateProgress());
        // When the surface already exists no surfaceCreated will follow, so the display is
        // attached here.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        if (playTask != null) {
            playTask.failed = true;
        }
        // PlayTask captures mediaPlayer in its constructor, so it has to be made after the new
        // player is assigned.
        playTask = new PlayTask(this);
        playTask.execute2();
    }

    public void releasePlayer() {
        // Cleared first so isPlayerReady turns false before the player goes away.
        isPrepared = false;
        if (mainFrame != null) {
            mainFrame.removeCallbacks(progressRunnable);
        }
        if (playTask != null) {
            playTask.failed = true;
            playTask = null;
        }
        // The field is cleared before release so listeners and tasks reading mediaPlayer see null
        // rather than a released player.
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    /**
     * A video that can't be played: a web address is offered to download or to open elsewhere.
     */
    public void onPlayError() {
        if (coverView != null) {
            coverView.hide(true);
        }
        MainUtil.showToast(this, R.string.play_error);
        // Web addresses get the follow-up post with 0 and -1; a file on the device only shows the
        // toast.
        if (mainFrame != null && URLUtil.isNetworkUrl(videoUrl)) {
            mainFrame.post(new VideoActivity$20(0, -1, this, videoUrl, videoTitle));
        }
    }

    public int getPlayPosition() {
        if (!isPlayerReady()) {
            return 0;
        }
        // MediaPlayer can report a negative position; it is floored at 0.
        return Math.max(mediaPlayer.getCurrentPosition(), 0);
    }

    public boolean isPlayerReady() {
        return mediaPlayer != null && isPrepared;
    }

    public boolean isPlaying() {
        return isPlayerReady() && mediaPlayer.isPlaying();
    }

    /**
     * Starts playback unless the user paused it or the player is not in front (run false).
     */
    public void startPlay(boolean run) {
        // The cover is hidden whenever the player is prepared, even when run is false and playback
        // does not start.
        if (coverView != null && isPrepared) {
            coverView.hide(true);
        }
        if (!run || userPaused || !isPlayerReady()) {
            return;
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        if (videoAudio != null) {
            // The external audio is moved to the video's position so the two tracks start
            // together.
            videoAudio.seekRelative(getPlayPosition());
        }
        if (videoControl != null) {
            videoControl.setPaused(false);
        }
        // Restarts the 200 ms progress chain, which stops whenever playback is not running.
        updateProgress();
    }

    /**
     * Pauses playback; byUser keeps it paused until the user plays again.
     */
    public void pausePlayer(boolean byUser) {
        // byUser false leaves userPaused as it is, so a pause made by the code does not block a
        // later automatic restart.
        if (byUser) {
            userPaused = true;
        }
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        if (videoAudio != null) {
            videoAudio.pause();
        }
        if (videoControl != null) {
            videoControl.setPaused(true);
        }
        updateProgress();
    }

    public void togglePlay() {
        if (isPlaying()) {
            pausePlayer(true);
        } else {
            userPaused = false;
            startPlay(true);
        }
    }

    public void seekTo(int position) {
        if (!isPlayerReady()) {
            return;
        }
        // Clamps into range: with a duration of 60000, -5000 becomes 0 and 70000 becomes 60000;
        // with an unknown duration only the floor at 0 applies.
        int duration = Math.max(videoDuration, 0);
        position = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        mediaPlayer.seekTo(position);
        if (videoAudio != null) {
            videoAudio.seekRelative(position);
        }
        // Resetting the index forces updateSubtitle to redraw the line for the new position.
        subIndex = -1;
        updateSubtitle(position);
    }

    /**
     * Shows the picture, or with show false the audio image only.
     */
    public void showVideo(boolean show) {
        videoMode = show;
        if (surfaceView != null) {
            surfaceView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            audioImage.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Moves the seek bar and the subtitle with playback, again at the next fifth of a second
     * while playing.
     */
    public void updateProgress() {
        if (mainFrame == null) {
            return;
        }
        // Removing first keeps a single pending tick even when this is called from seeks, taps and
        // the tick itself.
        mainFrame.removeCallbacks(progressRunnable);
        int position = getPlayPosition();
        if (videoControl != null) {
            videoControl.updateTime(position, videoDuration);
        }
        updateSubtitle(position);
        // While paused nothing is reposted; startPlay and seeks call this again to resume the
        // chain.
        if (isPlaying()) {
            mainFrame.postDelayed(progressRunnable, 200);
        }
    }

    /**
     * Sets the speed on the player and the external audio track. Called off the main thread too.
     */
    public static void setPlaySpeed(VideoActivity activity, float speed) {
        // Recorded before the readiness check, so it reflects the request even when the player
        // cannot take it yet.
        activity.speedChanged = Float.compare(speed, 1.0f) != 0;
        MediaPlayer player = activity.mediaPlayer;
        if (player == null || !activity.isPrepared) {
            return;
        }
        try {
            // Read before the change because setPlaybackParams can start a paused player.
            boolean playing = player.isPlaying();
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            // Setting a speed starts a paused player; it stays paused.
            if (!playing && player.isPlaying()) {
                player.pause();
            }
            VideoAudio audio = activity.videoAudio;
            if (audio != null && audio.player != null && audio.prepared) {
                audio.player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                // The audio track is left paused if it was not running or the video was paused, so
                // it never plays while the video is paused.
                if (!audio.player.isPlaying() || !playing) {
                    audio.player.pause();
                }
            }
        } catch (Exception e) {
            // setPlaybackParams can throw for a speed or state it rejects; the trace is printed
            // and playback goes on at the old speed.
            e.printStackTrace();
        }
    }

    /**
     * Sizes the video in the screen by PrefVideo.mRatio2 (MainConst.VIDEO_RATIOS): fit inside,
     * fill and crop, stretch, or original size; a pinch sets a custom scale on top.
     */
    public static void setVideoRatio(VideoActivity activity, boolean animate) {
        MediaPlayer player = activity.mediaPlayer;
        View frame = activity.mainFrame;
        SurfaceView surface = activity.surfaceView;
        if (player == null || !activity.isPrepared || frame == null || surface == null) {
            return;
        }
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        int width;
        int height;
        // Example with a 1920x1080 frame: a 640x480 video fits at min(3, 2.25) = 2.25 as
        // 1440x1080, and fills at 3 as 1920x1440 cropped.
        float fitScale = Math.min(frameWidth / (float) videoWidth, frameHeight / (float) videoHeight);
        float fillScale = Math.max(frameWidth / (float) videoWidth, frameHeight / (float) videoHeight);
        // The modulo keeps a stored index past the table's end inside it.
        String mode = MainConst.VIDEO_RATIOS[PrefVideo.mRatio2 % MainConst.VIDEO_RATIOS.length];
        // fill stretches to the frame and ignores aspect; cover crops; none keeps the video's own
        // pixels; any other mode fits inside.
        if ("fill".equals(mode)) {
            width = frameWidth;
            height = frameHeight;
        } else {
            float scale = "cover".equals(mode) ? fillScale : "none".equals(mode) ? 1 : fitScale;
            width = Math.round(videoWidth * scale);
            height = Math.round(videoHeight * scale);
        }
        // The pinch scale multiplies the mode's size, e.g. 1440x1080 at 1.5 becomes 2160x1620.
        if (activity.customRatio) {
            width = Math.round(width * activity.customScale);
            height = Math.round(height * activity.customScale);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surface.getLayoutParams();
        // Layout is requested only when the size really changes, since every pinch step and size
        // callback comes here.
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            surface.setLayoutParams(params);
        }
    }

    // ---- subtitles

    /**
     * Applies the subtitle settings to the subtitle view and shows the line of the moment.
     */
    public void refreshSubtitle() {
        if (subView == null) {
            return;
        }
        subView.setTextSize(PrefSub.mSubSize);
        subView.setTextColor(PrefSub.mSubColor);
        // With mSubBack the text gets a translucent black box and no shadow; without it a shadow
        // of radius 4 keeps it readable on the picture.
        subView.setBackgroundColor(PrefSub.mSubBack ? 0xA0000000 : 0);
        subView.setShadowLayer(PrefSub.mSubBack ? 0 : 4, 1, 1, 0xFF000000);
        // Forces the next update to redraw, since a style change does not change the line index.
        subIndex = -1;
        updateSubtitle(getPlayPosition());
    }

    /**
     * Shows the line of the chosen track at position, moved by the sync offset: a sync of 2000
     * shows each line 2 seconds later.
     */
    public void updateSubtitle(int position) {
        if (subView == null) {
            return;
        }
        List<SubtitleItem> track = null;
        if (PrefSub.mShowSub && subtitleTracks != null && !subtitleTracks.isEmpty()) {
            // An out-of-range track index falls back to the first track.
            track = subtitleTracks.get(subLang < subtitleTracks.size() ? subLang : 0);
        }
        int index = track == null ? -1 : Subtitle.findIndex(track, position - subSync);
        // Nothing changes when the same line is already showing, or when there is no line and the
        // view is already hidden.
        if (index == subIndex && (index != -1 || subView.getVisibility() != View.VISIBLE)) {
            return;
        }
        subIndex = index;
        if (index == -1) {
            subView.setVisibility(View.GONE);
        } else {
            subView.setText(track.get(index).text);
            subView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads subPath into subtitleTracks; save keeps the file for this video when it could be read.
     */
    public static class SubTask extends MyAsyncTask {
        public final WeakReference<VideoActivity> activityRef;
        public final boolean save;
        public final String path;
        public List<List<SubtitleItem>> tracks;

        public SubTask(VideoActivity activity, boolean save) {
            activityRef = new WeakReference<>(activity);
            this.save = save;
            // The path is taken now, so a later change to subPath does not change what this read
            // opens.
            path = activity.subPath;
        }

        @Override
        public void runInBackground() {
            VideoActivity activity = activityRef.get();
            // A task marked failed before it ran skips the read.
            if (activity == null || failed) {
                return;
            }
            tracks = Subtitle.load(activity.context, path, new VideoActivity$SubTask$1(activity));
        }

        @Override
        public void onSuccess() {
            VideoActivity activity = activityRef.get();
            // A task that was replaced, or whose activity was collected, leaves the screen alone.
            if (activity == null || activity.subTask != this) {
                return;
            }
            activity.subTask = null;
            // An unreadable or empty file only shows a toast; the tracks already loaded stay in
            // use.
            if (tracks == null || tracks.isEmpty()) {
                MainUtil.showToast(activity, R.string.sub_read_fail);
                return;
            }
            activity.subtitleTracks = tracks;
            // A kept track index larger than the new file's track count starts again at the first
            // track.
            if (activity.subLang >= tracks.size()) {
                activity.subLang = 0;
            }
            activity.refreshSubtitle();
            if (save) {
                // Stores sync, track and file under the video's key so the same choice can be
                // found for this video again.
                DbBookSub.setSubtitle(activity.subSync, activity.subLang, activity.context,
                        activity.videoPath, activity.subPath);
            }
        }

        @Override
        public void onFailure() {
            VideoActivity activity = activityRef.get();
            // Clears the field only if no newer read replaced this one.
            if (activity != null && activity.subTask == this) {
                activity.subTask = null;
            }
        }
    }

    /**
     * Sets the player's source off the main thread, then prepares it.
     */
    public static class PlayTask extends MyAsyncTask {
        public final WeakReference<VideoActivity> activityRef;
        public final MediaPlayer player;
        public boolean hasError;

        public PlayTask(VideoActivity activity) {
            activityRef = new WeakReference<>(activity);
            // The player is captured now so onSuccess can tell whether startVideo has replaced it
            // since.
            player = activity.mediaPlayer;
        }

        @Override
        public void runInBackground() {
            VideoActivity activity = activityRef.get();
            if (activity == null || failed) {
                return;
            }
            try {
                // Headers are passed only when there is a referer; otherwise null.
                Map<String, String> headers = null;
                if (!TextUtils.isEmpty(activity.refererUrl)) {
                    headers = new HashMap<>();
                    headers.put("Referer", activity.refererUrl);
                }
                // Runs off the main thread because opening a web address can block.
                player.setDataSource(activity.context, Uri.parse(activity.videoUrl), headers);
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
        }

        @Override
        public void onSuccess() {
            VideoActivity activity = activityRef.get();
            // A replaced or released player is left alone; its replacement has its own task.
            if (activity == null || activity.mediaPlayer != player) {
                return;
            }
            activity.playTask = null;
            if (hasError) {
                activity.onPlayError();
                return;
            }
            try {
                // Preparing continues asynchronously; the prepared listener set in startVideo
                // takes over from here.
                player.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Kept so a player made later by startVideo can be attached to the existing surface.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player is detached so it does not draw to a surface that no longer exists.
            surfaceHolder = null;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    }

    // ---- controls and gestures

    public void initControl() {
        VideoControl control = videoControl;
        control.titleText.setText(videoTitle);
        control.backButton.setOnClickListener(v -> finish());
        control.playButton.setOnClickListener(v -> togglePlay());
        // While the subtitle guide is still on, the button shows it instead of the menu.
        control.subButton.setOnClickListener(v -> {
            if (PrefSub.mGuideSub) {
                showGuideSub();
            } else {
                showMenuPopup(v);
            }
        });
        control.audioButton.setOnClickListener(this::showAudioMenu);
        // Same pattern as subtitles: the download guide shows until it is turned off.
        control.downButton.setOnClickListener(v -> {
            if (PrefRead.mGuideDown) {
                showGuideDown();
            } else {
                showDownDialog();
            }
        });
        control.rotateButton.setOnClickListener(this::showRotateMenu);
        control.ratioButton.setOnClickListener(this::showRatioMenu);
        control.speedButton.setOnClickListener(this::showSpeedMenu);
        control.volumeButton.setOnClickListener(v -> showVolumeDialog());
        control.brightButton.setOnClickListener(v -> showBrightDialog());
        control.seekBar.setOnSeekBarChangeListener(new SeekListener());
        gestureDetector = new GestureDetector(this, new TapListener());
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && videoDuration > 0) {
                // Maps the bar's 0 to 1000 scale onto the duration, e.g. progress 250 of a 90000
                // ms video gives 22500; the long cast keeps long videos from overflowing int.
                int position = (int) ((long) videoDuration * progress / 1000);
                videoControl.positionText.setText(MainUtil.formatDuration(videoDuration, position));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Auto-hide is held off while dragging so the controls stay on screen.
            videoControl.tracking = true;
            videoControl.setAutoHide(false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            videoControl.tracking = false;
            videoControl.setAutoHide(isPlaying());
            // Seeking happens once, on release, not on every move.
            seekTo((int) ((long) videoDuration * seekBar.getProgress() / 1000));
        }
    }

    /**
     * A tap shows or hides the controls; a double tap runs the action of its zone (PrefVideo
     * mTapLeft, mTapCenter, mTapRight: 0 back 10 seconds, 1 forward 10 seconds, 2 play or pause).
     */
    class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (videoControl.getVisibility() == View.VISIBLE) {
                videoControl.hideControl(true);
            } else {
                videoControl.show();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // The widths of the side zones come from separate portrait and landscape preferences.
            boolean land = getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            int left = land ? PrefVideo.mLandLeft : PrefVideo.mPortLeft;
            int right = land ? PrefVideo.mLandRight : PrefVideo.mPortRight;
            float x = event.getX();
            // Example: a 1080 px wide frame with 300 px zones gives left below x 300, right above
            // x 780, center between.
            int action = x < left ? PrefVideo.mTapLeft
                    : x > mainFrame.getWidth() - right ? PrefVideo.mTapRight : PrefVideo.mTapCenter;
            if (action == 0) {
                // seekTo clamps the result, so a double tap near the start lands on 0.
                seekTo(getPlayPosition() - 10000);
            } else if (action == 1) {
                seekTo(getPlayPosition() + 10000);
            } else if (action == 2) {
                togglePlay();
            }
            return true;
        }
    }

    /**
     * Pinching scales the video freely on top of its size mode.
     */
    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each step multiplies the scale, e.g. 1.0 with a factor of 1.1 gives 1.1, kept
            // between 0.25 and 4.
            customScale = Math.max(0.25f, Math.min(4.0f, customScale * detector.getScaleFactor()));
            customRatio = true;
            setVideoRatio(VideoActivity.this, false);
            return true;
        }
    }

    // ---- guides

    /**
     * The player's guide over the screen; a touch closes it for good.
     */
    public void showGuide() {
        // Inflated without attaching so it can be added last, above everything else in the frame.
        guideFrame = (MyFadeFrame) getLayoutInflater().inflate(R.layout.guide_video, mainFrame, false);
        ((TextView) guideFrame.findViewById(R.id.guide_text)).setText(R.string.guide_video);
        guideFrame.setListener(new VideoActivity$7(this));
        guideFrame.setOnTouchListener(new VideoActivity$8(this));
        mainFrame.addView(guideFrame);
    }

    /**
     * The guide of the double-tap zones; a touch closes it, and with turnOff for good.
     */
    public void showZoneGuide(boolean turnOff) {
        // Only one zone guide at a time, and none once the layout is gone.
        if (zoneFrame != null || mainFrame == null) {
            return;
        }
        zoneFrame = (MyFadeFrame) getLayoutInflater().inflate(R.layout.guide_video, mainFrame, false);
        ((TextView) zoneFrame.findViewById(R.id.guide_text)).setText(R.string.guide_zone);
        zoneFrame.setOnTouchListener((view, event) -> {
            // Turning the preference off and saving it keeps the guide from showing at the next
            // start.
            if (turnOff && PrefZone.mGuideZone) {
                PrefZone.mGuideZone = false;
                PrefSet.setBoolean(15, context, "mGuideZone", false);
            }
            // Clearing the field lets dispatchTouchEvent feed gestures again.
            if (zoneFrame != null) {
                zoneFrame.release();
                mainFrame.removeView(zoneFrame);
                zoneFrame = null;
            }
            return true;
        });
        mainFrame.addView(zoneFrame);
    }

    public void showGuideDown() {
        // A second tap while the guide is open does nothing.
        if (guideDownDialog != null) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_guide_check, null);
        ((TextView) view.findViewById(R.id.message_view)).setText(R.string.guide_down);
        MyButtonCheck check = view.findViewById(R.id.check_view);
        TextView checkText = view.findViewById(R.id.check_text);
        check.setOnClickListener(new VideoActivity$25(check, checkText));
        checkText.setOnClickListener(new VideoActivity$26(check, checkText));
        view.findViewById(R.id.apply_view).setOnClickListener(new VideoActivity$27(this, check));
        guideDownDialog = new MyDialogBottom(this);
        guideDownDialog.setContentView(view);
        guideDownDialog.setOnDismissListener(new VideoActivity$28(this));
        showDialog(guideDownDialog);
    }

    public void closeGuideDown() {
        guideDownDialog = closeDialog(guideDownDialog);
    }

    public void showGuideSub() {
        // A second tap while the guide is open does nothing.
        if (guideSubDialog != null) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_guide_check, null);
        ((TextView) view.findViewById(R.id.message_view)).setText(R.string.guide_sub);
        MyButtonCheck check = view.findViewById(R.id.check_view);
        TextView checkText = view.findViewById(R.id.check_text);
        check.setOnClickListener(new VideoActivity$33(check, checkText));
        checkText.setOnClickListener(new VideoActivity$34(check, checkText));
        view.findViewById(R.id.apply_view).setOnClickListener(new VideoActivity$35(this, check));
        guideSubDialog = new MyDialogBottom(this);
        guideSubDialog.setContentView(view);
        guideSubDialog.setOnDismissListener(new VideoActivity$36(this));
        showDialog(guideSubDialog);
    }

    public void closeGuideSub() {
        guideSubDialog = closeDialog(guideSubDialog);
    }

    // ---- dialogs

    public void showDialog(Dialog dialog) {
        // Becomes the tracked dialog, and the controls stop auto-hiding while it is up.
        activeDialog = dialog;
        if (videoControl != null) {
            videoControl.setAutoHide(false);
        }
        dialog.show();
    }

    /**
     * Dismisses dialog if it shows, lets playback go on and returns null for the field.
     */
    public <T extends Dialog> T closeDialog(T dialog) {
        // Null and already dismissed dialogs are both accepted, so each close method can be called
        // at any time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // activeDialog is cleared only for the dialog it holds, so closing another one does not
        // release gestures early; auto-hide comes back only while playing.
        if (dialog != null && activeDialog == dialog) {
            activeDialog = null;
            if (videoControl != null) {
                videoControl.setAutoHide(isPlaying());
            }
        }
        return null;
    }

    public void showVolumeDialog() {
        // One dialog at a time: the button does nothing while another is open.
        if (activeDialog != null) {
            return;
        }
        volumeDialog = new DialogSeekAudio(this, new VideoActivity$21(this));
        volumeDialog.setOnDismissListener(new VideoActivity$22(this));
        // The bar on screen mirrors the dialog's range and value while it is open;
        // closeVolumeDialog hides it again.
        volumeProgress.setMax(volumeDialog.maxValue);
        volumeProgress.setProgress(volumeDialog.value);
        volumeProgress.setVisibility(View.VISIBLE);
        showDialog(volumeDialog);
    }

    public void closeVolumeDialog() {
        volumeDialog = closeDialog(volumeDialog);
        if (volumeProgress != null) {
            volumeProgress.setVisibility(View.GONE);
        }
    }

    public void showBrightDialog() {
        if (activeDialog != null) {
            return;
        }
        // Brightness acts on this activity's window; its on-screen bar uses a fixed range of 0 to
        // 100.
        brightDialog = new DialogSeekBright(this, getWindow(), 1, new VideoActivity$23(this));
        brightDialog.setOnDismissListener(new VideoActivity$24(this));
        brightProgress.setMax(100);
        brightProgress.setProgress(brightDialog.value);
        brightProgress.setVisibility(View.VISIBLE);
        showDialog(brightDialog);
    }

    public void closeBrightDialog() {
        brightDialog = closeDialog(brightDialog);
        if (brightProgress != null) {
            brightProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The offset dialog: with audio true it sets the external audio's delay, else the subtitle
     * sync; VideoActivity$55 applies and keeps the value.
     */
    public static void showSyncDialog(VideoActivity activity, boolean audio) {
        if (activity.activeDialog != null) {
            return;
        }
        // Setting an audio delay needs a loaded external audio player; otherwise only a toast
        // shows.
        if (audio && (activity.videoAudio == null || activity.videoAudio.player == null)) {
            MainUtil.showToast(activity, R.string.audio_none);
            return;
        }
        activity.seekAudio = audio;
        // The dialog starts from the current delay or the current subtitle offset.
        int value = audio ? activity.videoAudio.audioDelay : activity.subSync;
        activity.seekDialog = new DialogSeekSub(activity, audio ? R.string.audio_delay : 0, value,
                new VideoActivity$55(activity));
        activity.seekDialog.setOnDismissListener(new VideoActivity$56(activity));
        activity.showDialog(activity.seekDialog);
    }

    public void closeSeekDialog() {
        seekDialog = closeDialog(seekDialog);
    }

    public void closeInfoDialog() {
        infoDialog = closeDialog(infoDialog);
    }

    /**
     * Downloads the video: for a web address the download dialog (with a native ad when ads show)
     * asks name and folder and queues it; a file on the device is not downloaded.
     */
    public void showDownDialog() {
        if (mainFrame == null || activeDialog != null) {
            return;
        }
        // A file on the device never reaches the download dialog; it posts the follow-up with 5
        // and -1 instead.
        if (!URLUtil.isNetworkUrl(videoUrl)) {
            mainFrame.post(new VideoActivity$20(5, -1, this, videoUrl, videoTitle));
            return;
        }
        // The ad is made once per activity and handed to each later download dialog.
        if (nativeAd == null && MainApp.isAdsEnabled(context)) {
            nativeAd = new MyAdNative(this);
            nativeAd.load(new Handler(Looper.getMainLooper()), new VideoActivity$37(this));
        }
        downUrlDialog = new DialogDownUrl(this, videoUrl, refererUrl, null, null, null, 0L, 0, 0, refererUrl, null,
                false, nativeAd, new DownUrlHandler(this));
        // Dismissing clears the field and activeDialog through closeDialog.
        downUrlDialog.setOnDismissListener(dialog -> closeDownUrlDialog());
        showDialog(downUrlDialog);
    }

    public void closeDownUrlDialog() {
        downUrlDialog = closeDialog(downUrlDialog);
    }

    /**
     * The name the download is saved under, asked by itself (VideoActivity$31 queues it).
     */
    public void showSetDown(String url) {
        // Closing the download dialog first clears activeDialog, so this dialog can take its
        // place.
        closeDownUrlDialog();
        setDownDialog = new DialogSetDown(this, url, null, MainApp.isDarkMode, false, 0,
                new VideoActivity$31(this, null, null, null));
        setDownDialog.setOnDismissListener(new VideoActivity$32(this));
        showDialog(setDownDialog);
    }

    /**
     * What the download dialog's choices do in the player: queue the file, or ask its name.
     */
    public static class DownUrlHandler implements DialogDownUrl.DownUrlListener {
        public final VideoActivity activity;

        public DownUrlHandler(VideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public WebNestView getWebView() {
            // The player has no web view to offer the download dialog.
            return null;
        }

        @Override
        public void onDownUrl(String url, MainUri.UriItem item, int option, boolean torrent, String extra,
                              String userAgent) {
            // Starts the download with the player's referer, then marks the trip away so the
            // return does not resume playback.
            MainApp.getApp(activity).startDownload(url, activity.refererUrl, item, torrent);
            activity.externalOpened = true;
            // Counted as a user pause, so regaining focus later does not restart the video.
            activity.pausePlayer(true);
            activity.closeDownUrlDialog();
        }

        @Override
        public void onAlbumDown(String dir, String mode) {
        }

        @Override
        public void onOpenFile(String url, String mime) {
        }

        @Override
        public void onSetDown(String url, String userAgent, String disposition) {
            activity.showSetDown(url);
        }

        @Override
        public void onDownload(String url, String name, String mode, boolean flag) {
        }
    }

    public void closeSetDown() {
        setDownDialog = closeDialog(setDownDialog);
    }

    // ---- popup menus

    public PopupMenu makePopup(View anchor) {
        // Auto-hide is held off while the menu is open; closePopup turns it back on only while
        // playing.
        if (videoControl != null) {
            videoControl.setAutoHide(false);
        }
        return new PopupMenu(new ContextThemeWrapper(this, R.style.MenuThemeDark), anchor);
    }

    public PopupMenu closePopup(PopupMenu popup) {
        if (popup != null) {
            popup.dismiss();
        }
        // Runs even for a null popup, since closeAllPopups calls every close method.
        if (videoControl != null) {
            videoControl.setAutoHide(isPlaying());
        }
        return null;
    }

    public void closeAllPopups() {
        closeMenuPopup();
        closeSubPopup();
        closeRotateMenu();
        closeRatioMenu();
        closeSpeedMenu();
        closeAudioMenu();
    }

    /**
     * The subtitle menu: open a file, subtitle settings, show or hide, sync, and tracks.
     */
    public void showMenuPopup(View anchor) {
        closeMenuPopup();
        menuPopup = makePopup(anchor);
        Menu menu = menuPopup.getMenu();
        menu.add(0, 0, 0, R.string.sub_open);
        menu.add(0, 1, 0, R.string.sub_setting);
        menu.add(0, 2, 0, R.string.sub_show).setCheckable(true).setChecked(PrefSub.mShowSub);
        // Sync and track choices stay disabled until a subtitle file has been read.
        menu.add(0, 3, 0, R.string.sub_sync).setEnabled(subtitleTracks != null);
        menu.add(0, 4, 0, R.string.sub_track).setEnabled(subtitleTracks != null);
        menuPopup.setOnMenuItemClickListener(new VideoActivity$51(this, anchor));
        menuPopup.setOnDismissListener(new VideoActivity$52(this));
        menuPopup.show();
    }

    public void closeMenuPopup() {
        menuPopup = closePopup(menuPopup);
    }

    public void closeSubPopup() {
        subPopup = closePopup(subPopup);
    }

    /**
     * Rotation: 0 follows the device, 1 portrait, 2 landscape.
     */
    public void showRotateMenu(View anchor) {
        closeRotateMenu();
        rotatePopup = makePopup(anchor);
        int[] names = {R.string.rotate_auto, R.string.rotate_port, R.string.rotate_land};
        for (int i = 0; i < names.length; i++) {
            // Each item's id is the rotation value it sets, and the one equal to PrefVideo.mRotate
            // is checked.
            rotatePopup.getMenu().add(0, i, 0, names[i]).setCheckable(true).setChecked(i == PrefVideo.mRotate);
        }
        rotatePopup.setOnMenuItemClickListener(new VideoActivity$40(this));
        rotatePopup.setOnDismissListener(new VideoActivity$41(this));
        rotatePopup.show();
    }

    public void closeRotateMenu() {
        rotatePopup = closePopup(rotatePopup);
    }

    public void showRatioMenu(View anchor) {
        closeRatioMenu();
        ratioPopup = makePopup(anchor);
        for (int i = 0; i < MainConst.VIDEO_RATIOS.length; i++) {
            // Item ids index VIDEO_RATIOS, with labels from stringResIdsF at the same index; the
            // item equal to mRatio2 is checked.
            ratioPopup.getMenu().add(0, i, 0, MainConst.stringResIdsF[i]).setCheckable(true)
                    .setChecked(i == PrefVideo.mRatio2);
        }
        ratioPopup.setOnMenuItemClickListener(new VideoActivity$42(this));
        ratioPopup.setOnDismissListener(new VideoActivity$43(this));
        ratioPopup.show();
    }

    public void closeRatioMenu() {
        ratioPopup = closePopup(ratioPopup);
    }

    public void showSpeedMenu(View anchor) {
        closeSpeedMenu();
        speedPopup = makePopup(anchor);
        for (int i = 0; i < WebVideoFull.SPEED_VALUES.length; i++) {
            float speed = WebVideoFull.SPEED_VALUES[i];
            // Labels read like 1.5x; the check needs an exact float match, so a playSpeed not in
            // the list leaves nothing checked.
            speedPopup.getMenu().add(0, i, 0, speed + "x").setCheckable(true)
                    .setChecked(Float.compare(speed, playSpeed) == 0);
        }
        speedPopup.setOnMenuItemClickListener(new VideoActivity$44(this));
        speedPopup.setOnDismissListener(new VideoActivity$45(this));
        speedPopup.show();
    }

    public void closeSpeedMenu() {
        speedPopup = closePopup(speedPopup);
    }

    /**
     * The external audio: pick a file, use it or the video's own sound, and its delay.
     */
    public void showAudioMenu(View anchor) {
        closeAudioMenu();
        // The first open clears the button's notice mark and saves that, so it does not return.
        if (PrefVideo.mNotiAudio) {
            PrefVideo.mNotiAudio = false;
            PrefSet.setBoolean(13, context, "mNotiAudio", false);
            videoControl.audioButton.setNoti(false);
        }
        audioPopup = makePopup(anchor);
        // Use and delay need a loaded audio player; opening a file is always offered.
        boolean hasAudio = videoAudio != null && videoAudio.player != null;
        audioPopup.getMenu().add(0, 0, 0, R.string.audio_open);
        audioPopup.getMenu().add(0, 1, 0, R.string.audio_use).setCheckable(true)
                .setChecked(PrefSub.mUseAudio).setEnabled(hasAudio);
        audioPopup.getMenu().add(0, 2, 0, R.string.audio_delay).setEnabled(hasAudio);
        audioPopup.setOnMenuItemClickListener(new VideoActivity$48(this));
        audioPopup.setOnDismissListener(new VideoActivity$49(this));
        audioPopup.show();
    }

    public void closeAudioMenu() {
        audioPopup = closePopup(audioPopup);
    }
}
