/*
 * Click handler that flips a MyButtonCheck and keeps its TextView label in step: unchecking
 * disables the label and checking enables it. In each branch the label's text color is picked by
 * MainApp.isDarkMode.
 */
package com.mycompany.app.web;

import android.view.View;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyButtonCheck;

class CheckToggleClickListener implements View.OnClickListener
{
	private final MyButtonCheck check;
	private final TextView label;

	CheckToggleClickListener(MyButtonCheck ckButton, TextView txtView)
	{
		check = ckButton;
		label = txtView;
	}

	@Override
	public void onClick(View view)
	{
		if (check.isChecked)
		{
			check.setChecked(false, true);
			label.setEnabled(false);
			label.setTextColor(MainApp.isDarkMode ? 0xFF808080 : 0xFFDADADA);
		}
		else
		{
			check.setChecked(true, true);
			label.setEnabled(true);
			label.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF1E66C8);
		}
	}
}
