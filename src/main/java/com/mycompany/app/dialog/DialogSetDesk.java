package com.mycompany.app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;

/**
 * The desktop-mode sheet of a page: a check for desktop mode and an apply button, which reports
 * the choice (onDeskMode). Opened for the settings, it reports only that they changed and take
 * effect on resume (onDeskSet).
 */
public class DialogSetDesk extends MyDialogBottom {
    public interface SetDeskListener {
        default void onDeskMode(boolean value) {
        }

        default void onDeskSet(boolean onResume) {
        }
    }

    public SetDeskListener listener;
    public MyButtonCheck deskCheck;

    public DialogSetDesk(Activity activity, boolean deskMode, boolean settings, SetDeskListener listener) {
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
        text.setText(R.string.desktop_mode);
        text.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        deskCheck = new MyButtonCheck(activity);
        deskCheck.setChecked(deskMode, false);
        row.addView(deskCheck, new LinearLayout.LayoutParams(MainApp.ICON_SIZE, MainApp.ICON_SIZE));
        row.setOnClickListener(v -> deskCheck.setChecked(!deskCheck.isChecked, true));
        layout.addView(row);
        TextView apply = new TextView(activity);
        apply.setText(R.string.apply);
        apply.setGravity(Gravity.CENTER);
        apply.setPadding(pad, pad, pad, pad);
        apply.setTextColor(0xFF1E66C8);
        apply.setOnClickListener(v -> {
            boolean value = deskCheck.isChecked;
            SetDeskListener target = this.listener;
            dismiss();
            if (target == null) {
                return;
            }
            if (settings) {
                target.onDeskSet(value != deskMode);
            } else {
                target.onDeskMode(value);
            }
        });
        layout.addView(apply);
        setContentView(layout);
    }
}
