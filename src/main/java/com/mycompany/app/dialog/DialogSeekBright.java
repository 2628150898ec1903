/*
 * Lets the user set one window's brightness from 1 to 100 percent and applies each value to that
 * window's layout parameters at once. Seek bar progress 0..99 stands for 1..100 percent; dragging
 * and the minus and plus buttons all go through the bar's change listener into setValue, which
 * writes the window, updates the label and tells the listener. The reset link instead turns the
 * window's override off, so the system brightness rules again, and moves the bar to the matching
 * percent. The starting value is read from the window, or from the system setting when the window
 * sets none.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;

/**
 * Bottom dialog with the brightness of a window, 1 to 100 percent; each change shows at once and
 * is told to the listener. The reset link gives the window back the system's brightness. Type 1
 * is a dialog over a video, which is dark in any theme.
 */
public class DialogSeekBright extends MyDialogBottom {
    public Context context;
    public Window window;
    public DialogSeekAudio.DialogSeekListener listener;
    /**
     * Current percent, 1..100; the bar's progress is value - 1.
     */
    public int value;
    public TextView valueView;
    public SeekBar seekBar;

    public DialogSeekBright(Activity activity, Window window, int type, DialogSeekAudio.DialogSeekListener listener) {
        super(activity);
        context = getContext();
        this.window = window;
        this.listener = listener;
        value = getBright();
        View layout = View.inflate(context, R.layout.dialog_seek_unit, null);
        TextView titleView = layout.findViewById(R.id.title_text);
        valueView = layout.findViewById(R.id.value_view);
        seekBar = layout.findViewById(R.id.seek_bar);
        MyButtonImage minusButton = layout.findViewById(R.id.minus_view);
        MyButtonImage plusButton = layout.findViewById(R.id.plus_view);
        TextView okButton = layout.findViewById(R.id.apply_view);
        MyLineText resetLink = layout.findViewById(R.id.reset_link);
        titleView.setText(R.string.brightness);
        resetLink.setText(R.string.system_value);
        if (MainApp.isDarkMode || type == 1) {
            layout.setBackgroundColor(0xFF212121);
            titleView.setTextColor(0xFFFAFAFA);
            valueView.setTextColor(0xFFFAFAFA);
            minusButton.setImageResource(R.drawable.minus_dark);
            plusButton.setImageResource(R.drawable.plus_dark);
            okButton.setTextColor(0xFFFAFAFA);
            resetLink.setTextColor(0xFFFAFAFA);
        }
        seekBar.setMax(99);
        // Progress is value - 1 because percent starts at 1, so 50 percent puts the bar at 49; it
        // is set before the listener is attached, so this calls nothing.
        seekBar.setProgress(value - 1);
        valueView.setText(value + "%");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                setValue(progress + 1, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        minusButton.setOnClickListener(v -> seekBar.setProgress(Math.max(seekBar.getProgress() - 1, 0)));
        plusButton.setOnClickListener(v -> seekBar.setProgress(Math.min(seekBar.getProgress() + 1, 99)));
        okButton.setOnClickListener(v -> dismiss());
        resetLink.setOnClickListener(v -> {
            // setValue runs first so value already equals the new percent; the setProgress that
            // follows then calls setValue(value, false), which returns early and leaves the system
            // override in place instead of replacing it with a fixed percent.
            setValue(getSystemBright(), true);
            seekBar.setProgress(value - 1);
        });
        // The screen behind stays undimmed, so the brightness shows as it is set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(layout);
    }

    /**
     * The window's brightness in percent, the system's when the window sets none.
     */
    public int getBright() {
        float bright = window.getAttributes().screenBrightness;
        // Negative means the window has no override of its own. Otherwise the 0..1 fraction
        // becomes a percent, never below 1: 0.5 gives 50, while 0.004 rounds to 0 and is raised to
        // 1.
        return bright < 0 ? getSystemBright() : Math.max(1, Math.round(bright * 100));
    }

    public int getSystemBright() {
        // The system setting is read on a 0..255 scale, with 128 when it cannot be read. Example:
        // 128 * 100 / 255 = 50.2, rounded to 50; a setting of 0 is raised to 1.
        int system = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        return Math.max(1, Math.round(system * 100 / 255f));
    }

    /**
     * Sets percent on the window; system gives the window back the system's own brightness.
     */
    public void setValue(int percent, boolean system) {
        // A repeated percent is skipped, but a system reset goes through even when the percent
        // matches, so the override is still cleared.
        if (value == percent && !system) {
            return;
        }
        value = percent;
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed value is written as a 0..1 fraction: 75 becomes 0.75.
        params.screenBrightness = system ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : value / 100f;
        window.setAttributes(params);
        valueView.setText(value + "%");
        if (listener != null) {
            listener.onSeekChanged(value);
        }
    }

    @Override
    public void dismiss() {
        listener = null;
        super.dismiss();
    }
}
