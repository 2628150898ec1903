/*
 * Click handler that toggles a check control and switches the paired text view on or off to match,
 * picking the text color from the dark-mode flag.
 */
package com.mycompany.app.web;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class WebViewActivity$341 implements View.OnClickListener {
	public final /* synthetic */ MyButtonCheck check;
	public final /* synthetic */ TextView view;

	public WebViewActivity$341(
			MyButtonCheck check, TextView view) {
		this.check = check;
		this.view = view;
	}

	@Override
	public final void onClick(View view) {
		// The box and the text view flip together, so the text is enabled exactly while the box is
		// checked.
		if (this.check.isChecked) {
			this.check.setChecked(false, true);
			this.view.setEnabled(false);
			this.view.setTextColor(MainApp.isDarkMode ? 0xFF808080 :
				0xFFDADADA);
		} else {
			this.check.setChecked(true, true);
			this.view.setEnabled(true);
			this.view.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA :
				0xFF1E66C8);
		}
	}
}
