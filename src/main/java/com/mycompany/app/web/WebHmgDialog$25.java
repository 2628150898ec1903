/*
 * Toggles the guide sheet's check box from a tap on the box itself. It flips the check and, in
 * step, enables the apply button with the active color or disables it with the grey one. The
 * group's listener does the same, so a tap on either target leaves them consistent.
 */
package com.mycompany.app.web;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class WebHmgDialog$25 implements View.OnClickListener {
    public final MyButtonCheck check;
    public final TextView textView;

    public WebHmgDialog$25(MyButtonCheck check, TextView textView) {
        this.check = check;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        if (check.isChecked) {
            check.setChecked(false, true);
            textView.setEnabled(false);
            textView.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            return;
        }
        check.setChecked(true, true);
        textView.setEnabled(true);
        textView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
    }
}
