/*
 * Toggles a check button on click and enables or greys its paired label to match.
 */
package com.mycompany.app.dialog;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class DialogDownUrl$27 implements View.OnClickListener {

	public final MyButtonCheck check;
	public final TextView text;

	public DialogDownUrl$27(MyButtonCheck check, TextView text) {
		this.check = check;
		this.text = text;
	}

	@Override
	public final void onClick(View view) {
		// The state is read from the isChecked field. The text color for each state is chosen by
		// MainApp.isDarkMode, with a separate pair of colors for the enabled state and the
		// disabled state.
		if (this.check.isChecked) {
			this.check.setChecked(false, true);
			this.text.setEnabled(false);
			this.text.setTextColor(MainApp.isDarkMode ? 0xff808080 : 0xffdadada);
		} else {
			this.check.setChecked(true, true);
			this.text.setEnabled(true);
			this.text.setTextColor(MainApp.isDarkMode ? 0xfffafafa : 0xff1e66c8);
		}
	}
}
