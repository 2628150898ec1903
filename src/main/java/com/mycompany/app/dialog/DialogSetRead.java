/*
 * Inflates the dialog_set_read layout with two rows, as-is and dark, plus an apply view. The dark
 * field holds the current choice. A row tap sets it and calls updateChecks to redraw both checks.
 * Apply passes url and dark to the listener without closing the dialog, and dismiss clears the
 * listener so a later apply does nothing.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyDialogBottom;

/**
 * How a page is read: as it is, or with its colours turned dark. Applying tells the listener the
 * page's address and the choice.
 */
public class DialogSetRead extends MyDialogBottom {
    public Context context;
    public String url;
    public SetReadListener listener;
    public boolean dark;
    public MyButtonCheck normalCheck;
    public MyButtonCheck darkCheck;

    public interface SetReadListener {
        void onReadSet(String value, boolean dark);
    }

    public DialogSetRead(Activity activity, String url, boolean dark, SetReadListener listener) {
        super(activity);
        context = getContext();
        this.url = url;
        this.dark = dark;
        this.listener = listener;
        View rootView = View.inflate(context, R.layout.dialog_set_read, null);
        normalCheck = rootView.findViewById(R.id.normal_check);
        darkCheck = rootView.findViewById(R.id.dark_check);
        boolean darkMode = MainApp.isDarkMode;
        rootView.setBackgroundColor(darkMode ? -14606047 : -1);
        int textColor = darkMode ? -328966 : -16777216;
        ((TextView) rootView.findViewById(R.id.title_view)).setTextColor(textColor);
        ((TextView) rootView.findViewById(R.id.normal_text)).setTextColor(textColor);
        ((TextView) rootView.findViewById(R.id.dark_text)).setTextColor(textColor);
        // Called once before the row listeners exist, so the checks match the dark value passed
        // in.
        updateChecks();
        rootView.findViewById(R.id.normal_row).setOnClickListener(v -> {
            this.dark = false;
            updateChecks();
        });
        rootView.findViewById(R.id.dark_row).setOnClickListener(v -> {
            this.dark = true;
            updateChecks();
        });
        rootView.findViewById(R.id.apply_view).setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onReadSet(this.url, this.dark);
            }
        });
        setContentView(rootView);
    }

    /**
     * The two checks are always set opposite to each other, so exactly one is shown as chosen.
     */
    public void updateChecks() {
        normalCheck.setChecked(!dark, true);
        darkCheck.setChecked(dark, true);
    }

    @Override
    public void dismiss() {
        // Clearing the listener turns an apply tap after closing into a no-op; url and dark are
        // kept.
        listener = null;
        super.dismiss();
    }
}
