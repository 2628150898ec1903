package com.mycompany.app.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefVideo;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyFadeRelative;

/**
 * The video player's controls over the video: title and menu buttons on top, play button, seek
 * bar and setting buttons below. A tap on the video shows them; they hide again by themselves.
 */
public class VideoControl extends MyFadeRelative {
    public MyButtonImage backButton;
    public TextView titleText;
    public MyButtonImage subButton;
    public MyButtonImage audioButton;
    public MyButtonImage downButton;
    public MyButtonImage playButton;
    public TextView positionText;
    public SeekBar seekBar;
    public TextView durationText;
    public MyButtonImage rotateButton;
    public MyButtonImage ratioButton;
    public MyButtonImage speedButton;
    public MyButtonImage volumeButton;
    public MyButtonImage brightButton;
    /**
     * True while the user drags the seek bar, so playback does not move it meanwhile.
     */
    public boolean tracking;

    public VideoControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text);
        subButton = findViewById(R.id.sub_button);
        audioButton = findViewById(R.id.audio_button);
        downButton = findViewById(R.id.down_button);
        playButton = findViewById(R.id.play_button);
        positionText = findViewById(R.id.position_text);
        seekBar = findViewById(R.id.seek_bar);
        durationText = findViewById(R.id.duration_text);
        rotateButton = findViewById(R.id.rotate_button);
        ratioButton = findViewById(R.id.ratio_button);
        speedButton = findViewById(R.id.speed_button);
        volumeButton = findViewById(R.id.volume_button);
        brightButton = findViewById(R.id.bright_button);
        updateRotate();
    }

    public void hideControl(boolean animate) {
        hide(animate);
    }

    @Override
    public void release() {
        super.release();
        for (MyButtonImage button : new MyButtonImage[] {backButton, subButton, audioButton, downButton,
                playButton, rotateButton, ratioButton, speedButton, volumeButton, brightButton}) {
            if (button != null) {
                button.release();
            }
        }
        seekBar = null;
    }

    public void setPaused(boolean paused) {
        if (playButton != null) {
            playButton.setImageResource(paused ? R.drawable.baseline_play_arrow_dark_24
                    : R.drawable.baseline_pause_dark_24);
        }
        // Paused controls stay until the user hides them.
        setAutoHide(!paused);
    }

    /**
     * Shows position of duration (ms) on the seek bar, in thousandths, and as text.
     */
    public void updateTime(int position, int duration) {
        if (seekBar == null || tracking) {
            return;
        }
        seekBar.setMax(1000);
        seekBar.setProgress(duration > 0 ? (int) (1000L * Math.min(position, duration) / duration) : 0);
        positionText.setText(MainUtil.formatDuration(duration, position));
        durationText.setText(MainUtil.formatDuration(duration, duration));
    }

    /**
     * The rotate button shows the mode PrefVideo.mRotate holds: 0 follows the device, 1 portrait,
     * 2 landscape.
     */
    public void updateRotate() {
        if (rotateButton != null) {
            rotateButton.setImageResource(PrefVideo.mRotate == 1 ? R.drawable.video_rotate_port
                    : PrefVideo.mRotate == 2 ? R.drawable.video_rotate_land : R.drawable.video_rotate_auto);
        }
    }
}
