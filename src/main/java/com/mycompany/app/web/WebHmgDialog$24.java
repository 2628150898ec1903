/*
 * Toggles the guide sheet's check box and ties the apply button to it. Checking enables the button
 * and gives it the active text color; unchecking disables it and gives it the grey one. The same
 * logic is attached to the surrounding check group.
 */
package com.mycompany.app.web;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class WebHmgDialog$24 implements View.OnClickListener {
    public final MyButtonCheck check;
    public final TextView textView;

    public WebHmgDialog$24(MyButtonCheck check, TextView textView) {
        this.check = check;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // The checked state before the tap decides the direction, so each tap flips it.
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
