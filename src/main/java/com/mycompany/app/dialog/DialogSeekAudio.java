/*
 * Shows the media stream's volume on a seek bar and sets each new value on the stream at once. The
 * seek bar is the one path for changes: dragging it and the minus and plus buttons all reach
 * setValue through its change listener, which writes the volume and tells the listener. The range
 * comes from the stream itself, 0 to its maximum. Dismissing drops the listener, so no value is
 * reported after the dialog closes.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;

/**
 * Bottom dialog with the media volume on a seek bar; each change is set at once and told to the
 * listener.
 */
public class DialogSeekAudio extends MyDialogBottom {
    /**
     * Told each value a seek dialog sets.
     */
    public interface DialogSeekListener {
        void onSeekChanged(int value);
    }

    public Context context;
    public AudioManager audioManager;
    public DialogSeekListener listener;
    /**
     * Top of the seek bar's range, read once when the dialog is built; the plus button clamps to
     * it.
     */
    public int maxValue;
    /**
     * Last volume set or read; setValue compares against it to skip repeats.
     */
    public int value;
    public TextView valueView;
    public SeekBar seekBar;

    public DialogSeekAudio(Activity activity, DialogSeekListener listener) {
        super(activity);
        context = getContext();
        this.listener = listener;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        value = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        View layout = View.inflate(context, R.layout.dialog_seek_unit, null);
        TextView titleView = layout.findViewById(R.id.title_text);
        valueView = layout.findViewById(R.id.value_view);
        seekBar = layout.findViewById(R.id.seek_bar);
        MyButtonImage minusButton = layout.findViewById(R.id.minus_view);
        MyButtonImage plusButton = layout.findViewById(R.id.plus_view);
        TextView okButton = layout.findViewById(R.id.apply_view);
        MyLineText resetLink = layout.findViewById(R.id.reset_link);
        titleView.setText(R.string.volume);
        resetLink.setVisibility(View.GONE);
        if (MainApp.isDarkMode) {
            layout.setBackgroundColor(0xFF212121);
            titleView.setTextColor(0xFFFAFAFA);
            valueView.setTextColor(0xFFFAFAFA);
            minusButton.setImageResource(R.drawable.minus_dark);
            plusButton.setImageResource(R.drawable.plus_dark);
            okButton.setTextColor(0xFFFAFAFA);
        }
        // Max and progress are set before the change listener is attached, so putting the current
        // volume on the bar does not call setValue or the listener.
        seekBar.setMax(maxValue);
        seekBar.setProgress(value);
        valueView.setText(String.valueOf(value));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                setValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // The buttons only move the bar one step, clamped to 0..maxValue, and the bar's change
        // listener then applies the value; at an end the progress stays put, and setValue would
        // skip an unchanged value anyway.
        minusButton.setOnClickListener(v -> seekBar.setProgress(Math.max(seekBar.getProgress() - 1, 0)));
        plusButton.setOnClickListener(v -> seekBar.setProgress(Math.min(seekBar.getProgress() + 1, maxValue)));
        okButton.setOnClickListener(v -> dismiss());
        setContentView(layout);
    }

    public void setValue(int progress) {
        // A value equal to the last one is ignored, so the stream is not set and the listener is
        // not called twice for the same step.
        if (value == progress) {
            return;
        }
        value = progress;
        // Flags 0: the volume changes without the system's volume panel and without a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        valueView.setText(String.valueOf(value));
        if (listener != null) {
            listener.onSeekChanged(value);
        }
    }

    @Override
    public void dismiss() {
        // The listener is cleared before closing so later seek bar events, if any, reach no one.
        listener = null;
        super.dismiss();
    }
}
