/*
 * Click listener that switches a check button and its label together. Going to unchecked disables
 * the label and applies the theme's dimmed colour. Going to checked enables the label and applies
 * the theme's active colour. The theme is read from MainApp.isDarkMode on each click.
 */
package com.mycompany.app.video;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class VideoActivity$33 implements View.OnClickListener {
    public final MyButtonCheck button;
    public final TextView label;

    public VideoActivity$33(MyButtonCheck myButtonCheck, TextView textView) {
        this.button = myButtonCheck;
        this.label = textView;
    }

    @Override
    public void onClick(View view) {
        if (this.button.isChecked) {
            this.button.setChecked(false, true);
            this.label.setEnabled(false);
            this.label.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            return;
        }
        this.button.setChecked(true, true);
        this.label.setEnabled(true);
        this.label.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
    }
}
