/*
 * Apply handler of the guide: when the confirm check is set, it clears the mGuideLicense flag in
 * memory and in preferences, then closes the guide in every case.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonCheck;

class DialogSetFilter$8 implements View.OnClickListener
{
    public final DialogSetFilter mDialog;
    public final MyButtonCheck mCheckView;
    
    public DialogSetFilter$8(final DialogSetFilter dialog, final MyButtonCheck checkView) {
        super();
        this.mDialog = dialog;
        this.mCheckView = checkView;
    }
    
    @Override
    public final void onClick(final View view) {
        // Apply is enabled only while the check is set, so this test only matters if a click
        // arrives otherwise; an unchecked click closes the guide without saving.
        if (this.mCheckView.isChecked) {
            PrefRead.mGuideLicense = false;
            PrefSet.setBoolean(8, this.mDialog.mContext, "mGuideLicense", false);
        }
        this.mDialog.closeDialogGuide();
    }
}
