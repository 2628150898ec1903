/*
 * Edits how many days pass between filter list updates, from 1 to MAX_DAY, and saves the choice
 * only when the dialog is dismissed. Bar progress 0..MAX_DAY-1 stands for 1..MAX_DAY days; the
 * bar's change listener, driven by dragging, the minus and plus buttons and the reset link, keeps
 * value and its label in step. dismiss writes value to PrefPdf.mFilterDay and to the stored
 * preferences when it differs from what is there.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefCore;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;

/**
 * How often the filter lists are fetched again: every 1 to 30 days (PrefPdf.mFilterDay), kept when
 * the dialog closes.
 */
public class DialogSeekFilter extends MyDialogBottom {
    public static final int MAX_DAY = 30;
    public static final int DEFAULT_DAY = 7;

    public Context context;
    public int value;
    public TextView valueView;
    public SeekBar seekBar;

    public DialogSeekFilter(MainActivity activity) {
        super(activity);
        context = getContext();
        // A stored count of 0 or less means none was saved, so DEFAULT_DAY is shown.
        value = PrefPdf.mFilterDay > 0 ? PrefPdf.mFilterDay : DEFAULT_DAY;
        View layout = View.inflate(context, R.layout.dialog_seek_unit, null);
        TextView titleView = layout.findViewById(R.id.title_text);
        valueView = layout.findViewById(R.id.value_view);
        seekBar = layout.findViewById(R.id.seek_bar);
        MyButtonImage minusButton = layout.findViewById(R.id.minus_view);
        MyButtonImage plusButton = layout.findViewById(R.id.plus_view);
        TextView okButton = layout.findViewById(R.id.apply_view);
        MyLineText resetLink = layout.findViewById(R.id.reset_link);
        titleView.setText(R.string.filter_update_cycle);
        resetLink.setText(R.string.reset);
        if (MainApp.isDarkMode) {
            layout.setBackgroundColor(0xFF212121);
            titleView.setTextColor(0xFFFAFAFA);
            valueView.setTextColor(0xFFFAFAFA);
            minusButton.setImageResource(R.drawable.minus_dark);
            plusButton.setImageResource(R.drawable.plus_dark);
            okButton.setTextColor(0xFFFAFAFA);
            resetLink.setTextColor(0xFFFAFAFA);
        }
        seekBar.setMax(MAX_DAY - 1);
        // Day d sits at progress d - 1, so DEFAULT_DAY 7 is progress 6. setValue is called by hand
        // next because the change listener is not attached yet.
        seekBar.setProgress(value - 1);
        setValue(value);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                setValue(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        minusButton.setOnClickListener(v -> seekBar.setProgress(Math.max(seekBar.getProgress() - 1, 0)));
        plusButton.setOnClickListener(v -> seekBar.setProgress(Math.min(seekBar.getProgress() + 1, MAX_DAY - 1)));
        // Reset only moves the bar and the change listener sets value; if the bar is already at
        // the default, nothing changes.
        resetLink.setOnClickListener(v -> seekBar.setProgress(DEFAULT_DAY - 1));
        okButton.setOnClickListener(v -> dismiss());
        setContentView(layout);
    }

    public void setValue(int day) {
        value = day;
        valueView.setText(context.getString(R.string.day_count, day));
    }

    @Override
    public void dismiss() {
        active = false;
        // A null context marks a dialog already dismissed, so a second call neither saves nor
        // dismisses again.
        if (context == null) {
            return;
        }
        // Saved only when the count differs, both in the static field and in the stored
        // preferences.
        if (PrefPdf.mFilterDay != value) {
            PrefPdf.mFilterDay = value;
            PrefCore pref = PrefPdf.getPref(context, false);
            pref.putInt(value, "mFilterDay");
            pref.apply();
        }
        context = null;
        super.dismiss();
    }
}
