/*
 * Builds a bottom sheet that edits the speech settings and writes each change to the stored
 * preferences as it happens, so there is no separate save step. The constructor inflates the
 * layout, opens a TextToSpeech connection only to read the installed engines, and places both seek
 * bars from PrefTts.mRate and mPitch through toProgress. SeekChange turns each bar move back into
 * a value through getValueText and stores it. The tap options appear only when an apply listener
 * was given. dismiss closes the engine menu, shuts the speech connection down and drops the
 * listener.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefCore;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;

import java.util.List;
import java.util.Locale;

/**
 * Speech settings: the engine, speed and pitch (PrefTts.mEngine, mRate, mPitch, kept as they
 * change). Opened by the browser with an apply listener, it also offers speaking the text a tap
 * on the page touches (mTtsClick) with the hand sign over the page (mTtsHand), and tells the
 * listener when it is applied.
 */
public class DialogSetTts extends MyDialogBottom {
    /**
     * Both bars run from 0 to SEEK_MAX, so with 20 each step is 0.1 in getValueText: progress 10
     * reads 1.0 and progress 20 reads 2.0.
     */
    public static final int SEEK_MAX = 20;

    public Activity activity;
    public Context context;
    public DialogSetFull.DialogApplyListener applyListener;
    public View rootView;
    public TextView engineText;
    public SeekBar rateBar;
    public SeekBar pitchBar;
    public TextView rateText;
    public TextView pitchText;
    public MyButtonCheck clickCheck;
    public MyButtonCheck handCheck;
    public PopupMenu engineMenu;
    /**
     * Set once in the constructor; when it is null or empty, showEngineMenu does nothing and the
     * label keeps the default text.
     */
    public List<TextToSpeech.EngineInfo> engines;
    /**
     * Kept only so dismiss can shut the service connection down; it is null after that.
     */
    public TextToSpeech tts;

    public DialogSetTts(Activity activity) {
        this(activity, null);
    }

    public DialogSetTts(Activity activity, DialogSetFull.DialogApplyListener listener) {
        super(activity);
        this.activity = activity;
        context = getContext();
        applyListener = listener;
        rootView = View.inflate(context, R.layout.dialog_set_tts, null);
        engineText = rootView.findViewById(R.id.engine_text);
        rateBar = rootView.findViewById(R.id.rate_bar);
        pitchBar = rootView.findViewById(R.id.pitch_bar);
        rateText = rootView.findViewById(R.id.rate_text);
        pitchText = rootView.findViewById(R.id.pitch_text);
        clickCheck = rootView.findViewById(R.id.click_check);
        handCheck = rootView.findViewById(R.id.hand_check);
        // The theme is read once here, so a dark mode change while the sheet is open doesn't
        // recolour it.
        boolean dark = MainApp.isDarkMode;
        rootView.setBackgroundColor(dark ? -14606047 : -1);
        int textColor = dark ? -328966 : -16777216;
        for (int id : new int[]{R.id.title_view, R.id.engine_title, R.id.rate_title, R.id.pitch_title,
                R.id.click_text, R.id.hand_text, R.id.rate_text, R.id.pitch_text}) {
            ((TextView) rootView.findViewById(id)).setTextColor(textColor);
        }
        // an engine list needs a speech service connection
        tts = new TextToSpeech(context, status -> {
        });
        // The list is read straight after construction, without waiting for the init callback,
        // which is empty; an empty result only leaves the engine menu closed.
        engines = tts.getEngines();
        // Must come after engines is set, since it looks the stored engine name up in that list.
        updateEngineText();
        engineText.setOnClickListener(this::showEngineMenu);

        rateBar.setMax(SEEK_MAX);
        pitchBar.setMax(SEEK_MAX);
        // toProgress maps the stored value onto the bar: a rate of 1.5 gives round(1.5 * 20 / 2) =
        // 15, and a stored 0 or less is taken as 1.0, progress 10.
        rateBar.setProgress(toProgress(PrefTts.mRate));
        pitchBar.setProgress(toProgress(PrefTts.mPitch));
        // The label is built from the rounded progress, not the stored float, so a stored 1.53
        // lands on progress 15 and shows as 1.5.
        rateText.setText(getValueText(rateBar.getProgress(), SEEK_MAX));
        pitchText.setText(getValueText(pitchBar.getProgress(), SEEK_MAX));
        // Listeners are attached after setProgress, so placing the bars from the stored values
        // doesn't write those values back.
        rateBar.setOnSeekBarChangeListener(new SeekChange(true));
        pitchBar.setOnSeekBarChangeListener(new SeekChange(false));

        View clickRow = rootView.findViewById(R.id.click_row);
        View handRow = rootView.findViewById(R.id.hand_row);
        // Without a listener the sheet edits only engine, rate and pitch; both tap rows are hidden
        // and their checks are never set.
        if (applyListener == null) {
            clickRow.setVisibility(View.GONE);
            handRow.setVisibility(View.GONE);
        } else {
            clickCheck.setChecked(PrefTts.mTtsClick, false);
            handCheck.setChecked(PrefTts.mTtsHand, false);
            clickRow.setOnClickListener(v -> {
                // Each tap flips the static flag, stores it, then updates the check, so the
                // preference and the box stay in step.
                PrefTts.mTtsClick = !PrefTts.mTtsClick;
                PrefSet.setBoolean(12, context, "mTtsClick", PrefTts.mTtsClick);
                clickCheck.setChecked(PrefTts.mTtsClick, true);
            });
            handRow.setOnClickListener(v -> {
                PrefTts.mTtsHand = !PrefTts.mTtsHand;
                PrefSet.setBoolean(12, context, "mTtsHand", PrefTts.mTtsHand);
                handCheck.setChecked(PrefTts.mTtsHand, true);
            });
        }
        rootView.findViewById(R.id.apply_view).setOnClickListener(v -> {
            // The listener is read first because dismiss clears applyListener; the callback then
            // runs after the sheet has closed.
            DialogSetFull.DialogApplyListener apply = applyListener;
            dismiss();
            if (apply != null) {
                apply.onApply();
            }
        });
        setContentView(rootView);
    }

    /**
     * One class serves both bars; isRate picks which label, PrefTts field and preference key a
     * move updates.
     */
    public class SeekChange implements SeekBar.OnSeekBarChangeListener {
        public final boolean isRate;

        public SeekChange(boolean isRate) {
            this.isRate = isRate;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // The value is parsed back from the one-decimal label, so what is stored equals what
            // is shown: progress 7 gives 2 * 7 / 20 = 0.7.
            float value = Float.parseFloat(getValueText(progress, SEEK_MAX));
            // fromUser is not checked, so any progress change after the listener is attached is
            // stored and applied.
            PrefCore pref = PrefTts.getPref(context, false);
            if (isRate) {
                rateText.setText(getValueText(progress, SEEK_MAX));
                PrefTts.mRate = value;
                pref.putFloat(value, "mRate");
            } else {
                pitchText.setText(getValueText(progress, SEEK_MAX));
                PrefTts.mPitch = value;
                pref.putFloat(value, "mPitch");
            }
            pref.apply();
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    }

    public void showEngineMenu(View view) {
        // A non-null engineMenu means a menu is already showing; the dismiss listener clears it,
        // so repeated taps can't stack popups.
        if (engineMenu != null || engines == null || engines.isEmpty()) {
            return;
        }
        engineMenu = MainApp.isDarkMode
                ? new PopupMenu(new ContextThemeWrapper(activity, R.style.MenuThemeDark), view)
                : new PopupMenu(activity, view);
        Menu menu = engineMenu.getMenu();
        for (int i = 0; i < engines.size(); i++) {
            // Each item's id is its index in engines, which the click handler uses to read the
            // engine name back.
            menu.add(0, i, 0, engines.get(i).label);
        }
        engineMenu.setOnMenuItemClickListener(item -> {
            // The engine name, not its label, is what gets stored; updateEngineText maps it back
            // to a label.
            PrefTts.mEngine = engines.get(item.getItemId()).name;
            PrefSet.setString(12, context, "mEngine", PrefTts.mEngine);
            updateEngineText();
            return true;
        });
        // Clearing the field on dismiss lets the next tap open a fresh menu.
        engineMenu.setOnDismissListener(menu1 -> engineMenu = null);
        engineMenu.show();
    }

    public void updateEngineText() {
        // The label stays null when no engine's name equals PrefTts.mEngine, and then the default
        // text is shown.
        String label = null;
        if (engines != null) {
            for (TextToSpeech.EngineInfo info : engines) {
                if (info.name.equals(PrefTts.mEngine)) {
                    label = info.label;
                }
            }
        }
        if (label == null) {
            engineText.setText(R.string.tts_engine_default);
        } else {
            engineText.setText(label);
        }
    }

    /** The seek bar position of a rate or pitch (getValueText's inverse). */
    public static int toProgress(float value) {
        // Zero or a negative value is treated as unset and maps to 1.0, the middle of the bar.
        if (value <= 0) {
            value = 1.0f;
        }
        // A value of 0.1 gives progress 1 and 2.0 gives 20; 0.95 gives round(9.5) = 10.
        return Math.round(value * SEEK_MAX / 2.0f);
    }

    /**
     * A speech rate or pitch as shown on its seek row: the bar's middle is the normal value 1.0,
     * its ends 0.1 and 2.0 (or as far as the bar reaches).
     */
    public static String getValueText(int progress, int max) {
        // A max of 0 or less gives 1.0, which avoids dividing by zero; otherwise progress 0 is
        // lifted to 0.1, so the lowest reading is 0.1 rather than 0.0.
        float value = max <= 0 ? 1.0f : Math.max(0.1f, 2.0f * progress / max);
        // Locale.US keeps the decimal separator a dot, which Float.parseFloat in SeekChange needs;
        // a comma would make that parse throw.
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    public void dismiss() {
        // The popup is closed before the sheet it is anchored in goes away.
        if (engineMenu != null) {
            engineMenu.dismiss();
            engineMenu = null;
        }
        if (tts != null) {
            // Releases the speech connection opened in the constructor; nulling tts makes a second
            // dismiss skip it.
            tts.shutdown();
            tts = null;
        }
        // No apply callback can run after the sheet is gone, since the apply button reads this
        // field.
        applyListener = null;
        super.dismiss();
    }
}
