/*
 * Worker thread that writes the captured username and password to the DbBookPass store, then posts
 * back to the root view to report the save and reset the save state. Book id 0 inserts a new row
 * with the host, icon, both values and the URL. Any other id updates only the _user_val and
 * _pass_val columns of that row.
 */
package com.mycompany.app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookPass;

class DialogPassInfo$12 extends Thread {
    private final DialogPassInfo dialog;

    DialogPassInfo$12(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void run() {
        if (dialog.mBookId == 0) {
            DbBookPass.insertItem(dialog.mContext, dialog.mHost, dialog.mIcon,
                    dialog.mUserValue, dialog.mPassValue, dialog.mUrl);
        } else {
            Context context = dialog.mContext;
            String userValue = dialog.mUserValue;
            String passValue = dialog.mPassValue;
            // The update is skipped when either value is empty, the id is negative or the context
            // is gone. The UI callback below still runs in those cases.
            if (context != null && dialog.mBookId > 0 && !TextUtils.isEmpty(userValue) && !TextUtils.isEmpty(passValue)) {
                ContentValues values = new ContentValues();
                values.put("_user_val", userValue);
                values.put("_pass_val", passValue);
                DbUtil.updateRow(DbBookPass.getInstance(context).getWritableDatabase(), "DbBookPass_table", values, dialog.mBookId);
            }
        }
        View rootView = dialog.mRootLayout;
        // After dismiss the root layout is null, so both the listener callback and the field reset
        // are skipped.
        if (rootView == null) {
            return;
        }
        // The callback and the clearing run on the view's UI thread, where the dialog's handlers
        // read these same fields.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (dialog.mActiveListener == null) {
                    return;
                }
                // The values are read before they are nulled. Clearing mActiveListener makes
                // onSave fire only once per save.
                dialog.mActiveListener.onSave(dialog.mUserValue, dialog.mPassValue);
                dialog.mActiveListener = null;
                dialog.mIcon = null;
                dialog.mUserValue = null;
                dialog.mPassValue = null;
                // Clearing mBusy ends the guard that every save trigger checks.
                dialog.mBusy = false;
            }
        });
    }
    //endregion
}
