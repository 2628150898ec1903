/*
 * Toggle for the guide's confirm check, attached to the surrounding row. Each tap flips the check
 * and sets the apply button's enabled state and color to match, so apply is usable exactly when
 * the check is set. It holds only the two views it was given, not the dialog.
 */
package com.mycompany.app.dialog;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class DialogSetFilter$6 implements View.OnClickListener
{
    public final MyButtonCheck mCheckView;
    public final TextView mApplyView;
    
    public DialogSetFilter$6(final MyButtonCheck checkView, final TextView applyView) {
        super();
        this.mCheckView = checkView;
        this.mApplyView = applyView;
    }
    
    @Override
    public final void onClick(final View view) {
        // The branch reads the state before changing it; the dark and light colors here must match
        // those set when the guide is built and those in the select-all handler.
        if (this.mCheckView.isChecked) {
            this.mCheckView.setChecked(false, true);
            this.mApplyView.setEnabled(false);
            final TextView applyView = this.mApplyView;
            int textColor;
            if (MainApp.isDarkMode) {
                textColor = -8355712;
            }
            else {
                textColor = -2434342;
            }
            applyView.setTextColor(textColor);
        }
        else {
            this.mCheckView.setChecked(true, true);
            this.mApplyView.setEnabled(true);
            final TextView applyView = this.mApplyView;
            int textColor;
            if (MainApp.isDarkMode) {
                textColor = -328966;
            }
            else {
                textColor = -14784824;
            }
            applyView.setTextColor(textColor);
        }
    }
}
