/*
 * Click handler that confirms the guide dialog and goes on to start the download.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonCheck;

class DialogDownUrl$29 implements View.OnClickListener {

	public final DialogDownUrl dialog;
	public final MyButtonCheck check;

	public DialogDownUrl$29(DialogDownUrl dialog, MyButtonCheck check) {
		this.dialog = dialog;
		this.check = check;
	}

	@Override
	public final void onClick(View view) {
		// When the check is ticked, mGuideTsFile is turned off in memory and saved to preferences.
		// The dialog is then closed and the download starts with the saved mStartParam.
		if (this.check.isChecked) {
			PrefRead.mGuideTsFile = false;
			PrefSet.setBoolean(8, dialog.mContext, "mGuideTsFile",
					PrefRead.mGuideTsFile);
		}
		this.dialog.closeGuideDialog();
		this.dialog.startDown(dialog.mStartParam);
	}
}
