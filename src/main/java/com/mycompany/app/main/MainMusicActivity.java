/*
 * Plays one audio URI taken from the launching intent in a window anchored to the bottom of the
 * screen, with play and close buttons, a seek bar and two time labels. startPlayer hands any
 * current MediaPlayer to a release thread and creates a new one. PlayTask then sets the data
 * source and looks up a title, and its onSuccess calls prepareAsync; the prepared listener sets
 * mIsPrepared and starts playback. Starting playback sends a package-only pause broadcast that
 * other registered receivers act on, while mIgnoreBroadcast makes this instance skip its own.
 * EventHandler message 0 drives updateSeekBar, which reschedules itself about once a second while
 * the player is prepared.
 */
package com.mycompany.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.MyButtonImage;

import java.lang.ref.WeakReference;

public class MainMusicActivity extends MainActivity
{
    // State
    public static final int REQUEST_NONE = 0;
    public Context mContext;
    /**
     * Data URI of the launching intent; onCreate finishes the activity when it is null.
     */
    public Uri mUri;
    /**
     * Filled by PlayTask from the URI only while empty.
     */
    public String mTitle;
    /**
     * Current player, replaced on each startPlayer and set to null by stopPlayer.
     */
    public MediaPlayer mPlayer;
    /**
     * Holds a player handed over by stopPlayer until its release thread runs.
     */
    public MediaPlayer mReleasePlayer;
    /**
     * Set by the prepared listener and cleared by stopPlayer. setPlaying and the time display do
     * nothing real until it is true.
     */
    public boolean mIsPrepared;
    /**
     * Explicit pause from the user, a key or the pause broadcast. setPlaying(true, ...) will not
     * start playback while it is set.
     */
    public boolean mIsPaused;
    /**
     * -1 means no seek is pending. Otherwise it holds the target in milliseconds until
     * onSeekComplete resets it.
     */
    public int mSeekPos;
    public EventHandler mHandler;
    public PlayTask mPlayTask;
    public EventReceiver mReceiver;
    /**
     * Set just before this activity sends its own pause broadcast, so its receiver skips that one
     * delivery.
     */
    public boolean mIgnoreBroadcast;
    /**
     * Set by the error listener or a failed data source. togglePlay then restarts the player
     * instead of toggling.
     */
    public boolean mHasError;
    /**
     * True while the seek bar is being dragged. Media keys and refresh ticks are ignored during
     * that time.
     */
    public boolean mTracking;
    // View
    public MyButtonImage mPlayView;
    public MyButtonImage mCloseView;
    public TextView mTitleView;
    public SeekBar mSeekBar;
    public TextView mPositionView;
    public TextView mDurationView;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        mUri = getIntent().getData();
        // Without a URI there is nothing to play, so a toast is shown and the activity finishes
        // before any view or receiver is set up.
        if (mUri == null) {
            MainUtil.showToast(this, 2131886609);
            finish();
            return;
        }
        if (MainConst.isSdkAtLeast28 && PrefSync.mSyncReady && PrefSync.mSyncEnabled && !MainApp.mConfigLoaded) {
        	MainApp.loadConfig(mContext, getResources());
        }
        MainUtil.setAppTheme(mContext);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Gravity.BOTTOM places the activity's window at the bottom of the screen.
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setContentView(2131493148);
        mPlayView = findViewById(2131296807);
        mCloseView = findViewById(2131296763);
        mTitleView = findViewById(2131297163);
        mSeekBar = findViewById(2131297387);
        mPositionView = findViewById(2131297574);
        mDurationView = findViewById(2131296582);
        if (MainApp.isDarkMode) {
            mPlayView.setImageResource(2131230893);
            mCloseView.setImageResource(2131231501);
            mTitleView.setTextColor(0xFFFAFAFA);
            mPositionView.setTextColor(0xFFFAFAFA);
            mDurationView.setTextColor(0xFFFAFAFA);
            SeekBar seekBar = mSeekBar;
            seekBar.setProgressDrawable(MainUtil.getDrawable(mContext, 2131232022));
            seekBar.setThumb(MainUtil.getDrawable(mContext, 2131232027));
        }
        else {
            mPlayView.setImageResource(2131230892);
            mCloseView.setImageResource(2131231499);
            mTitleView.setTextColor(0xFF000000);
            mPositionView.setTextColor(0xFF000000);
            mDurationView.setTextColor(0xFF000000);
            SeekBar seekBar = mSeekBar;
            seekBar.setProgressDrawable(MainUtil.getDrawable(mContext, 2131232021));
            seekBar.setThumb(MainUtil.getDrawable(mContext, 2131232026));
        }
        mSeekBar.setSplitTrack(false);
        // Button
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	releaseAll();
                finish();
            }
        });
        // SeekBar
        mSeekBar.setMax(1000);
        // The seek bar's range is 1000, so progress is measured in thousandths of the duration.
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        // Returning true swallows touches on the seek bar while either button is pressed, so no
        // drag can start during a button press.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mCloseView != null && (mCloseView.isPressed() || mPlayView.isPressed())) {
                    return true;
                }
                return false;
            }
        });
        // Handler
        mHandler = new EventHandler(this);
        // Receiver
        if (mReceiver == null) {
            mReceiver = new EventReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mycompany.app.soulbrowses.ACTION_MUSIC_PAUSE");
            // From API 33, RECEIVER_NOT_EXPORTED keeps the receiver from accepting broadcasts sent
            // by other apps.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mReceiver, filter);
            }
        }
        startPlayer();
        return;
    }
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Releases the handler, receiver and player before the view fields are cleared.
        releaseAll();
        if (mPlayView != null) {
            mPlayView.release();
            mPlayView = null;
        }
        if (mCloseView != null) {
            mCloseView.release();
            mCloseView = null;
        }
        mContext = null;
        mUri = null;
        mTitle = null;
        mTitleView = null;
        mSeekBar = null;
        mPositionView = null;
        mDurationView = null;
        return;
    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // During a drag, media keys are consumed but have no effect.
                if (mTracking) {
                    return true;
                }
                togglePlay();
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            // Stop is treated like pause: the player keeps its position and can resume.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (mTracking) {
                    return true;
                }
                mIsPaused = true;
                setPlaying(false, false);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (mTracking) {
                    return true;
                }
                mIsPaused = false;
                setPlaying(true, false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public final void onPause()
    {
        super.onPause();
        // When the activity is finishing, resources are released here rather than waiting for
        // onDestroy. The later releaseAll in onDestroy then finds the handler and receiver already
        // null and skips them.
        if (isFinishing()) {
            releaseAll();
            MainUtil.mMusicCache = null;
        }
        return;
    }
    @Override
    public final void onResume()
    {
        super.onResume();
        return;
    }
    public final void togglePlay()
    {
        // After an error, a tap rebuilds the player from scratch.
        if (mHasError) {
            startPlayer();
            return;
        }
        boolean isPlaying;
        // isPlaying is asked only of a prepared, unpaused player; otherwise the state counts as
        // not playing, so the tap starts playback.
        if (mIsPrepared && !mIsPaused) {
            isPlaying = mPlayer.isPlaying();
        }
        else {
            isPlaying = false;
        }
        if (isPlaying) {
            mIsPaused = true;
            setPlaying(false, false);
        }
        else {
            mIsPaused = false;
            setPlaying(true, false);
        }
    }
    public final void startPlayer()
    {
        // Resets all flags and hands any old player to a release thread before the new one is
        // built.
        stopPlayer();
        mPlayer = new MediaPlayer();
        // Playback starts as soon as the source is ready, unless the user paused in the meantime.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mIsPrepared = true;
                setPlaying(true, false);
            }
        });
        // Clearing mSeekPos lets updateSeekBar read the real position again and resumes play if
        // not paused.
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mSeekPos = -1;
                setPlaying(true, false);
            }
        });
        // At the end of the track, the player pauses and seeks back to 0, with mSeekPos set to 0
        // until the seek completes, so the next play starts from the beginning.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mPlayer == null || !mIsPrepared) {
                    return;
                }
                mIsPaused = true;
                setPlaying(false, false);
                if (mIsPrepared) {
                    mSeekPos = 0;
                    mPlayer.seekTo(0);
                }
                updateSeekBar();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHasError = true;
                updateSeekBar();
                MainUtil.showToast(MainMusicActivity.this, 2131887001);
                return true;
            }
        });
        if (mPlayTask != null) {
            mPlayTask.failed = true;
        }
        mPlayTask = null;
        // The new task works on the freshly created mPlayer and mUri.
        mPlayTask = new PlayTask(this);
        mPlayTask.execute2();
        return;
    }
    public final void stopPlayer()
    {
        // Marking the old task failed makes its background step return early if it has not started
        // yet.
        if (mPlayTask != null) {
            mPlayTask.failed = true;
        }
        mPlayTask = null;
        mIsPrepared = false;
        mIsPaused = false;
        mHasError = false;
        mSeekPos = -1;
        MediaPlayer player = mPlayer;
        mPlayer = null;
        // Handing over the local reference lets mPlayer be null at once while stop and release
        // happen elsewhere.
        mReleasePlayer = player;
        if (player == null) {
            return;
        }
        // release off the main thread
        new Thread() {
            // stop and release can block, so they run on a separate thread. It releases the player
            // handed over here, not the field, which a later stopPlayer may change first.
            @Override
            public void run() {
                mReleasePlayer = null;
                if (player == null) {
                    return;
                }
                player.stop();
                player.release();
                return;
            }
        }.start();
        return;
    }
    public final void releaseAll()
    {
        if (mHandler != null) {
            // Removing pending ticks and clearing mHandler ends the refresh loop, since
            // updateSeekBar returns while mHandler is null.
            mHandler.removeMessages(0);
            mHandler = null;
        }
        if (mReceiver != null) {
            // The field is cleared after unregistering, so a second releaseAll does not unregister
            // twice; doing so would throw.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        stopPlayer();
        return;
    }
    public final void setPlaying(boolean run, boolean bkg)
    {
        // Before preparation, neither start nor pause is sent to the player.
        if (mPlayer == null || !mIsPrepared) {
            return;
        }
        if (run) {
            if (!mIsPaused) {
                mSeekPos = -1;
                // The flag set here lets this activity's own receiver drop the broadcast that
                // follows.
                mIgnoreBroadcast = true;
                Intent intent = new Intent("com.mycompany.app.soulbrowses.ACTION_MUSIC_PAUSE");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
                // start is called only when the player is not already playing.
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                }
            }
        }
        else if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        // With bkg true, the caller may be off the UI thread, so the UI refresh is posted through
        // the seek bar instead of run directly.
        if (!bkg) {
            updateSeekBar();
            return;
        }
        View view = mSeekBar;
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                updateSeekBar();
            }
        });
    }
    public final void updatePlayButton()
    {
        if (mPlayView == null) {
            return;
        }
        // The button is always visible. Its icon shows one of three states, error, paused or
        // playing, in the pair that matches dark mode.
        if (mHasError) {
            mPlayView.setImageResource(MainApp.isDarkMode ? 2131231566 : 2131231563);
            mPlayView.setVisibility(View.VISIBLE);
        } else if (mIsPaused) {
            mPlayView.setImageResource(MainApp.isDarkMode ? 2131230893 : 2131230892);
            mPlayView.setVisibility(View.VISIBLE);
        } else {
            mPlayView.setImageResource(MainApp.isDarkMode ? 2131230890 : 2131230889);
            mPlayView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Called during a drag to preview times without seeking. progress is in thousandths of the
     * duration.
     */
    public final void updateProgress(int progress)
    {
        if (mSeekBar == null) {
            return;
        }
        int duration = 0;
        if (mIsPrepared) {
            duration = mPlayer.getDuration();
            if (duration < 0) {
                duration = 0;
            }
        }
        // An unknown or zero duration shows zero times, and a clip shorter than a second shows
        // fixed labels with a range of 1.
        if (duration <= 0) {
            updatePlayButton();
            String time_text = "00:00";
            mSeekBar.setMax(0);
            mPositionView.setText(time_text);
            mDurationView.setText(time_text);
        }
        else if (duration < 1000) {
            mSeekBar.setMax(1);
            String duration_text = "00:01";
            String position_text = "00:00";
            mPositionView.setText(duration_text);
            mDurationView.setText(position_text);
        }
        else {
            mSeekBar.setMax(1000);
            // Progress maps linearly to milliseconds. For example, progress 250 with a duration of
            // 200000 ms gives 50000 ms.
            float sec1000 = (progress / 1000.0F);
            int ratio = Math.round(sec1000 * duration);
            String duration_text = formatTime(duration, duration);
            String position_text = formatTime(duration, ratio);
            mPositionView.setText(duration_text);
            mDurationView.setText(position_text);
        }
    }
    public final void updateSeekBar()
    {
        if (mHandler == null || mSeekBar == null) {
            return;
        }
        // Dropping any queued tick keeps a single refresh loop running.
        mHandler.removeMessages(0);
        // While dragging, the loop stops here, and onStopTrackingTouch restarts it.
        if (mTracking) {
            return;
        }
        // After an error, zeros are shown and no tick is queued, so refreshing stops until a
        // restart.
        if (mHasError) {
            updatePlayButton();
            String time_text = formatTime(0, 0);
            mSeekBar.setMax(0);
            mSeekBar.setProgress(0);
            mPositionView.setText(time_text);
            mDurationView.setText(time_text);
        }
        else if (!mIsPrepared || mSeekPos != -1) {
            String time_text = formatTime(0, 0);
            mSeekBar.setMax(0);
            mSeekBar.setProgress(0);
            mPositionView.setText(time_text);
            mDurationView.setText(time_text);
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
        else {
            updatePlayButton();
            int duration = 0;
            if (mIsPrepared) {
                duration = mPlayer.getDuration();
                if (duration < 0) {
                    duration = 0;
                }
            }
            int position = 0;
            if (mIsPrepared) {
                if (mSeekPos != -1) {
                    position = mSeekPos;
                }
                else if (mPlayer != null) {
                    position = mPlayer.getCurrentPosition();
                    if (position < 0) {
                        position = 0;
                    }
                }
            }
            // refresh at the next full second
            int delay = 1000 - (position % 1000);
            // For a position of 2300 ms the delay is 700 ms, so the next tick lands at 3000 ms.
            mHandler.sendEmptyMessageDelayed(0, delay);
            if (duration <= 0) {
                mSeekBar.setMax(0);
                mSeekBar.setProgress(0);
                String text = "00:00";
                mPositionView.setText(text);
                mDurationView.setText(text);
            }
            else if (duration < 1000) {
                // A clip under one second uses milliseconds directly as the seek range, with the
                // position clamped to the duration.
                mSeekBar.setMax(duration);
                if (position > duration) {
                    position = duration;
                }
                mSeekBar.setProgress(position);
                String duration_text = "00:01";
                String position_text = "00:00";
                mPositionView.setText(duration_text);
                mDurationView.setText(position_text);
            }
            else {
                // Otherwise progress is the position in thousandths. For example, 45000 ms of
                // 180000 ms gives round(250.0) = 250, and a position past the end is clamped to
                // 1000.
                mSeekBar.setMax(1000);
                if (position > duration) {
                    mSeekBar.setProgress(1000);
                } else {
                    mSeekBar.setProgress(Math.round(1000f * position / duration));
                }
                String duration_text = formatTime(duration, duration);
                String position_text = formatTime(duration, position);
                mPositionView.setText(duration_text);
                mDurationView.setText(position_text);
            }
        }
    }
    // Listeners
    public final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The buttons are made unclickable for the whole drag and restored when it ends.
            mTracking = true;
            if (mCloseView != null) {
                mCloseView.setClickable(false);
                mPlayView.setClickable(false);
            }
            return;
        }
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
            // Only user drags update the preview, not setProgress calls from updateSeekBar.
            if (!fromTouch) {
                return;
            }
            int requestNone=REQUEST_NONE;
            updateProgress(progress);
            return;
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mSeekBar == null) {
                return;
            }
            if (mTracking) {
                mTracking = false;
                updateProgress(mSeekBar.getProgress());
                int duration = 0;
                int progress = mSeekBar.getProgress();
                if (mIsPrepared) {
                    duration = mPlayer.getDuration();
                    if (duration < 0) {
                        duration = 0;
                    }
                }
                // The thousandths are converted back to milliseconds. For example, progress 500
                // with a duration of 240000 ms seeks to 120000 ms.
                int seek_pos = Math.round(((float) progress / 1000f) * duration);
                if (mIsPrepared) {
                    // While mSeekPos holds the target, updateSeekBar shows zeros and retries until
                    // onSeekComplete clears it.
                    mSeekPos = seek_pos;
                    mPlayer.seekTo(seek_pos);
                }
                if (mCloseView != null) {
                    mCloseView.setClickable(true);
                    mPlayView.setClickable(true);
                }
            }
            updatePlayButton();
            // Restarts the refresh loop one second later, because updateSeekBar stopped it during
            // the drag.
            if (mHandler != null) {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
            return;
        }
    };
    // Listener
    public class EventReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The first delivery after this activity's own broadcast only consumes the flag. Any
            // other delivery pauses playback.
            if (mIgnoreBroadcast) {
                mIgnoreBroadcast = false;
                return;
            }
            // The pause runs on a new thread, with bkg true so the seek bar update is posted back
            // through the view.
            final Thread thread = new Thread() {
                @Override
                public void run() { mIsPaused = true;
                    int requestNone=REQUEST_NONE;
                    setPlaying(false, true);
                    return;
                }
            };
            thread.start();
            return;
        }
    }
    // Handler
    public static class EventHandler extends Handler
    {
        /**
         * A weak reference means queued ticks do not keep a destroyed activity alive. Messages
         * that arrive after it is collected are dropped.
         */
        public final WeakReference<MainMusicActivity> mTrans;
        public EventHandler(MainMusicActivity activity) {
            // The handler is bound to the main looper, so updateSeekBar runs on the UI thread.
            super(Looper.getMainLooper());
            mTrans = new WeakReference<>(activity);
        }
        @Override
        public final void handleMessage(Message msg) {
            MainMusicActivity activity = mTrans.get();
            if ( activity == null)
                return;
            switch (msg.what) {
                case 0:
                    int requestNone = REQUEST_NONE;
                    activity.updateSeekBar();
                    break;
            }
        }
    }
    // Thread
    public static class PlayTask extends MyAsyncTask
    {
        public final WeakReference<MainMusicActivity> activityRef;
        /**
         * Set when setDataSource throws. onSuccess then reports an error instead of preparing.
         */
        public boolean hasError;
        /**
         * True when this task looked up the title, so onSuccess knows to show it.
         */
        public boolean titleLoaded;
        public PlayTask(MainMusicActivity activity) {
            activityRef = new WeakReference<>(activity);
       }

        @Override
        public final void runInBackground() {
            if (activityRef==null)
                return;

            MainMusicActivity activity = activityRef.get();
            // A task marked failed by stopPlayer or startPlayer stops here without touching the
            // player.
            if (activity == null || failed) {
                return;
            }
            Uri uri = activity.mUri;
            if (uri == null) {
                return;
            }
            MediaPlayer player = activity.mPlayer;
            if (player == null) {
                return;
            }
            try {
                player.setDataSource(activity.mContext, uri);
            } catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
            // The title is looked up only while empty. It is kept across restarts until onDestroy
            // clears it.
            if (TextUtils.isEmpty(activity.mTitle)) {
                activity.mTitle = MainUtil.getUriTitle(activity.mContext, uri.toString());
                titleLoaded = true;
            }
        }

        @Override
        public final void onSuccess() {
            if (activityRef==null)
                return;

            MainMusicActivity activity = activityRef.get();
            if (activity == null) { return; }
            // Clearing mPlayTask marks that no load is in progress.
            activity.mPlayTask =null;
            if (titleLoaded && activity.mTitleView != null) {
                activity.mTitleView.setText(activity.mTitle);
            }
            // prepareAsync returns at once, and the prepared listener starts playback later. An
            // IllegalStateException is only printed, and updateSeekBar keeps polling.
            if (!hasError && activity.mPlayer != null) {
                try {
                    activity.mPlayer.prepareAsync();
                }catch (IllegalStateException ex)
                {
                    ex.printStackTrace();
                }
                activity.updateSeekBar();
                return;
            }
            // A failed data source leaves the activity in the error state, where the next tap on
            // play restarts it.
            activity.mHasError = true;
            activity.updateSeekBar();
            MainUtil.showToast(activity, 2131887001);
        }

        @Override
        public final void onFailure() {
            if (activityRef==null)
                return;

            MainMusicActivity activity = activityRef.get();
            if ( activity == null)
                return;

            // Clears the reference so the activity holds no finished task.
            activity.mPlayTask=null;
        }
    }
    // Util
    public static String formatTime(int duration, int position)
    {
        // Both values go to MainUtil.formatDuration, which receives the duration along with the
        // position being formatted.
        return MainUtil.formatDuration(duration, position);
    }
}
