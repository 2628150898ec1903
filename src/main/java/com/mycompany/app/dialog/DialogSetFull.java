/*
 * Builds a sheet in code with one row and an apply button below it; the row holds a label and a
 * check. The check starts from PrefWeb.mFullUse, and a tap anywhere on the row flips it. Nothing
 * is stored until apply, which writes the new value to the static field and to preferences, closes
 * the sheet and then calls the listener.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;

/**
 * The full-screen sheet: a check for the page's full-screen mode (PrefWeb.mFullUse), applied and
 * reported with onApply.
 */
public class DialogSetFull extends MyDialogBottom {
    public interface DialogApplyListener {
        void onApply();
    }

    public DialogApplyListener listener;
    public MyButtonCheck fullCheck;

    public DialogSetFull(Activity activity, DialogApplyListener listener) {
        super(activity);
        this.listener = listener;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF);
        int pad = MainApp.padHorz;
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText(R.string.full_screen);
        text.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        fullCheck = new MyButtonCheck(activity);
        fullCheck.setChecked(PrefWeb.mFullUse, false);
        row.addView(fullCheck, new LinearLayout.LayoutParams(MainApp.ICON_SIZE, MainApp.ICON_SIZE));
        // The whole row is the tap target, so a tap on the label also flips the check; the
        // preference is left alone until apply.
        row.setOnClickListener(v -> fullCheck.setChecked(!fullCheck.isChecked, true));
        layout.addView(row);
        TextView apply = new TextView(activity);
        apply.setText(R.string.apply);
        apply.setGravity(Gravity.CENTER);
        apply.setPadding(pad, pad, pad, pad);
        apply.setTextColor(0xFF1E66C8);
        apply.setOnClickListener(v -> {
            // Saving is skipped when the check still matches the stored value, so an apply with no
            // change writes nothing but still closes the sheet and calls the listener.
            if (PrefWeb.mFullUse != fullCheck.isChecked) {
                PrefWeb.mFullUse = fullCheck.isChecked;
                PrefSet.setBoolean(14, activity, "mFullUse", PrefWeb.mFullUse);
            }
            // The listener is read before dismiss, and onApply runs only after the sheet is
            // closed; with a null listener the sheet just closes.
            DialogApplyListener target = this.listener;
            dismiss();
            if (target != null) {
                target.onApply();
            }
        });
        layout.addView(apply);
        setContentView(layout);
    }
}
