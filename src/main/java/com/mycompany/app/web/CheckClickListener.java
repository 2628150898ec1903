/*
 * Toggles a check button and keeps a linked text view's enabled state and text color in step with
 * it.
 */
package com.mycompany.app.web;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class CheckClickListener implements View.OnClickListener {
    private final MyButtonCheck check;
    private final TextView textView;

    CheckClickListener(MyButtonCheck check, TextView textView) {
        this.check = check;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // Unchecking disables the text and uses the first pair of colors; checking enables it and
        // uses the second pair, each pair chosen by dark mode.
        if (check.isChecked) {
            check.setChecked(false, true);
            textView.setEnabled(false);
            // The text color follows MainApp.isDarkMode at the time of the click.
            textView.setTextColor(MainApp.isDarkMode ? 0xFF808080 : 0xFFDADADA);
        } else {
            check.setChecked(true, true);
            textView.setEnabled(true);
            textView.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF1E66C8);
        }
    }
}
