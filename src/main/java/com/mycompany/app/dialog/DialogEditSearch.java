/*
 * Adds or edits one row of the user's search engines and tells the listener. The constructor fills
 * two text fields; save checks them, then updates the row with editId when it exists or inserts a
 * new row and keeps the new id. After a save, the dialog clears one of ListTask's cached lists and
 * closes itself. dismiss clears the context, so any save after that does nothing.
 */
package com.mycompany.app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.mycompany.app.R;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookSearch;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundFrame;

/**
 * Adds or edits one of the user's own search engines (DbBookSearch): its name and the address the
 * search words are appended to. The row is saved, then its id is told to the listener.
 */
public class DialogEditSearch extends MyDialogBottom {
    public Context context;
    /**
     * Written only when a new row is inserted; an update keeps the row's icon.
     */
    public final int iconType;
    /**
     * The row to update; after an insert it becomes the new row's id, which the listener receives.
     */
    public long editId;
    public DialogWebBookEdit.BookEditListener listener;
    public EditText titleView;
    public EditText textView;
    public MyLineText saveView;

    public DialogEditSearch(int iconType, long editId, MainActivity activity,
                            DialogWebBookEdit.BookEditListener listener, String title, String path) {
        super(activity);
        context = getContext();
        this.iconType = iconType;
        this.editId = editId;
        this.listener = listener;
        View view = View.inflate(context, R.layout.dialog_edit_memo, null);
        MyRoundFrame titleFrame = view.findViewById(R.id.title_layout);
        MyRoundFrame textFrame = view.findViewById(R.id.text_layout);
        titleView = view.findViewById(R.id.title_view);
        textView = view.findViewById(R.id.text_view);
        saveView = view.findViewById(R.id.save_view);
        titleFrame.setVisibility(View.VISIBLE);
        titleView.setHint(R.string.name);
        // The hint shows the form of address expected: the search words go at the end.
        textView.setHint("https://...?q=");
        titleFrame.setBgColor(MainApp.isDarkMode ? -12632257 : -855310);
        textFrame.setBgColor(MainApp.isDarkMode ? -12632257 : -855310);
        int textColor = MainApp.isDarkMode ? -328966 : -16777216;
        titleView.setTextColor(textColor);
        textView.setTextColor(textColor);
        saveView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        titleView.setText(title);
        textView.setText(path);
        saveView.setOnClickListener(v -> save());
        setContentView(view);
    }

    /** Keeps the engine when both its name and a web address are given. */
    public void save() {
        if (context == null) {
            return;
        }
        // Both fields are read trimmed, so text of only spaces counts as empty.
        String title = MainUtil.getEditText(titleView, true);
        String path = MainUtil.getEditText(textView, true);
        if (TextUtils.isEmpty(title)) {
            titleView.requestFocus();
            MainUtil.showToast(context, R.string.name_empty);
            return;
        }
        if (!URLUtil.isNetworkUrl(path)) {
            textView.requestFocus();
            MainUtil.showToast(context, R.string.input_url_error);
            return;
        }
        SQLiteDatabase db = DbBookSearch.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_title", title);
        values.put("_path", path);
        // An update happens only when checkRow reports exactly one row with this id; any other
        // count leads to an insert.
        if (DbUtil.checkRow(db, "DbBookSearch_table", editId) == 1) {
            DbUtil.updateRow(db, "DbBookSearch_table", values, editId);
        } else {
            values.put("_icon", iconType);
            // The current time is stored as the order of a new row.
            values.put("_order", System.currentTimeMillis());
            editId = DbUtil.insert(db, "DbBookSearch_table", values);
        }
        // Clears the list ListTask keeps under 32 after the table changes.
        ListTask.getData(32).clear();
        if (listener != null) {
            listener.onEdited(editId, title, path);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // active is cleared on every call; the null context makes any later call return before
        // dismissing again.
        active = false;
        if (context == null) {
            return;
        }
        context = null;
        listener = null;
        super.dismiss();
    }
}
