/*
 * Flips the guide sheet's check button on each tap and keeps its label in step: enabled with the
 * theme's active color pair when checked, disabled with the dimmed pair otherwise.
 */
package com.mycompany.app.web;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class GuideCheckClickListener implements View.OnClickListener {
    private final MyButtonCheck check;
    private final TextView label;

    GuideCheckClickListener(MyButtonCheck check, TextView label) {
        this.check = check;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (check.isChecked) {
            check.setChecked(false, true);
            label.setEnabled(false);
            // These are the same disabled colors showGuideDialog gives the label at first.
            label.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        } else {
            check.setChecked(true, true);
            label.setEnabled(true);
            label.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        }
    }
}
