/*
 * Background thread that decides whether the filter service is needed by scanning the book filter
 * table. When a filter is needed it builds a MainFilterSvc whose change callback calls
 * updateFilter on the activity. Nothing happens once mainView is null.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.dialog.DialogSetDesk;
import com.mycompany.app.main.MainFilterSvc;

class WebViewActivity$106 extends Thread {
    public final WebViewActivity activity;

    public WebViewActivity$106(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        if (this.activity.mainView != null) {
            boolean hasFilter = false;
            Cursor cursor = null;
            Context context = this.activity.context;
            try {
                // Every row of the table is read with all columns and no selection; an empty table
                // or a null cursor leaves hasFilter false.
                cursor = DbUtil.query(DbBookFilter.getInstance(context).getWritableDatabase(), "DbBookFilter_table", null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int pathIndex = cursor.getColumnIndex("_path");
                    int useIndex = cursor.getColumnIndex("_use");
                    // The filter service is only needed if some filter is enabled with a path
                    do {
                        // The scan stops at the first row with _use equal to 1 and a non-empty
                        // _path, so an enabled row with an empty path does not count.
                        if (cursor.getInt(useIndex) == 1 && !TextUtils.isEmpty(cursor.getString(pathIndex))) {
                            hasFilter = true;
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closing the cursor outside the try releases it whether the scan finished, broke
            // early or threw.
            if (cursor != null) {
                cursor.close();
            }
            if (hasFilter) {
                this.activity.filterSvc = new MainFilterSvc(this.activity.context, new DialogSetDesk.SetDeskListener() {
                    @Override
                    public final void onChanged(boolean value) {
                        WebViewActivity$106.this.activity.updateFilter();
                    }
                });
            }
        }
    }
}
