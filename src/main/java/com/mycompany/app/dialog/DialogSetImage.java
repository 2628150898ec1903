/*
 * Builds a dialog in code whose content depends on type: TYPE_VIEW shows a radio group of the four
 * VIEW_NAMES modes, and any other type shows one fit-to-screen check box. Each change is written
 * at once into the static preference field, stored through PrefSet and then reported to the
 * listener. For the view modes, isPdf decides whether the PDF or the image mode is read and
 * written.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;

/**
 * The image viewer's settings: TYPE_IMAGE how an image fits the screen, TYPE_VIEW which of the
 * four view modes shows the pages (PDFs keep their own). Each change is saved and told to the
 * listener at once.
 */
public class DialogSetImage extends Dialog {
    public interface ChangedListener {
        void onChanged();
    }

    /**
     * Only TYPE_VIEW is tested, so every other value, this one included, gets the fit-screen
     * check.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIEW = 2;
    public static final int[] VIEW_NAMES = {R.string.view_list_hori, R.string.view_list_vert,
            R.string.view_page_effect, R.string.view_page_scroll};

    public final int type;
    public RadioGroup radioGroup;
    public CheckBox fitCheck;

    public DialogSetImage(Activity activity, int type, boolean isPdf, ChangedListener listener) {
        super(activity);
        this.type = type;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(type == TYPE_VIEW ? R.string.view_mode : R.string.image_setting);
        layout.addView(title);
        if (type == TYPE_VIEW) {
            radioGroup = new RadioGroup(activity);
            int current = isPdf ? PrefPdf.mViewMode : PrefImage.mViewMode;
            for (int i = 0; i < VIEW_NAMES.length; i++) {
                RadioButton button = new RadioButton(activity);
                // Button ids are the mode plus one, so mode 2 (page effect) has id 3, and the
                // change listener maps it back with id - 1.
                button.setId(i + 1);
                button.setText(VIEW_NAMES[i]);
                radioGroup.addView(button);
            }
            // The button is checked before the listener is attached, so showing the current mode
            // neither saves nor notifies. A stored mode outside 0 to 3 leaves no button checked.
            radioGroup.check(current + 1);
            radioGroup.setOnCheckedChangeListener((group, id) -> {
                int mode = id - 1;
                if (isPdf) {
                    PrefPdf.mViewMode = mode;
                    PrefSet.setInt(getContext(), 7, mode, "mViewMode");
                } else {
                    PrefImage.mViewMode = mode;
                    PrefSet.setInt(getContext(), 3, mode, "mViewMode");
                }
                if (listener != null) {
                    listener.onChanged();
                }
            });
            layout.addView(radioGroup);
        } else {
            fitCheck = new CheckBox(activity);
            fitCheck.setText(R.string.fit_screen);
            // This is also set before the listener is attached, so opening the dialog does not
            // save or notify.
            fitCheck.setChecked(PrefImage.mFitScreen);
            fitCheck.setOnCheckedChangeListener((view, checked) -> {
                PrefImage.mFitScreen = checked;
                PrefSet.setBoolean(3, getContext(), "mFitScreen", checked);
                if (listener != null) {
                    listener.onChanged();
                }
            });
            layout.addView(fitCheck);
        }
        setContentView(layout);
    }
}
