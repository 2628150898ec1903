/*
 * Exports the saved logins of the current mode to a CSV file in the download folder. The
 * constructor fills a default name and the folder's display name. The folder row starts the
 * document-tree picker. Save checks the name, adds ".csv" if needed and shows a progress view.
 * saveFile() then runs on a new thread, and the result is posted back to the UI thread as a toast
 * before the dialog closes. dismiss() releases the views and nulls the fields, and the worker
 * checks those before touching the UI.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookPass;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineText;

import java.nio.charset.StandardCharsets;

/**
 * Bottom dialog that exports the saved logins of the current mode as a CSV file (name, url,
 * username, password: the form DialogPassLoad imports) into the download folder. The folder row
 * opens the folder picker (request 18), whose result the screen writes into pathView.
 */
public class DialogPassSave extends MyDialogBottom {
    /**
     * Needed by the folder row to start the document-tree picker; nulled on dismiss.
     */
    public MainActivity activity;
    public Context context;
    public MyDialogLinear rootView;
    public MyEditText nameEdit;
    public TextView pathView;
    public MyLineText saveView;

    public DialogPassSave(MainActivity activity) {
        super(activity);
        this.activity = activity;
        context = getContext();
        rootView = (MyDialogLinear) View.inflate(context, R.layout.dialog_pass_save, null);
        nameEdit = rootView.findViewById(R.id.name_edit);
        pathView = rootView.findViewById(R.id.path_view);
        saveView = rootView.findViewById(R.id.save_view);
        // One text color for both the name field and the folder row, depending on dark mode.
        int color = MainApp.isDarkMode ? -328966 : -16777216;
        nameEdit.setTextColor(color);
        pathView.setTextColor(color);
        saveView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        nameEdit.setText("passwords.csv");
        pathView.setText(MainUri.getUriName(context, PrefPath.getDownPath(context)));
        pathView.setOnClickListener(view -> MainUtil.pickDocumentTree(this.activity, PrefPath.mUriDown));
        saveView.setOnClickListener(view -> {
            String name = MainUtil.getEditText(nameEdit, true);
            if (TextUtils.isEmpty(name)) {
                MainUtil.showToast(context, R.string.invalid_file);
                return;
            }
            // A name ending in anything other than csv gets the suffix added: "logins" becomes
            // "logins.csv" and "logins.txt" becomes "logins.txt.csv".
            if (!"csv".equals(MainUtil.getExtension(name))) {
                name = name + ".csv";
            }
            rootView.showProgress(true);
            final String fileName = name;
            // The query and file write run off the UI thread, and the result comes back through
            // root.post.
            new Thread(() -> {
                final boolean done = saveFile(context, fileName);
                // Copied into a local variable because dismiss() may null the field while the
                // thread runs; a null view means the dialog is gone and no toast is shown.
                View root = rootView;
                if (root == null) {
                    return;
                }
                root.post(() -> {
                    // Checked again on the UI thread, since the dialog may have been dismissed
                    // between the post and its run.
                    if (this.context == null) {
                        return;
                    }
                    MainUtil.showToast(this.context, done ? R.string.saved : R.string.invalid_file);
                    dismiss();
                });
            }).start();
        });
        setContentView(rootView);
    }

    /** Writes the logins of the current mode into a new file named name in the download folder. */
    public static boolean saveFile(Context context, String name) {
        StringBuilder text = new StringBuilder("name,url,username,password\n");
        Cursor cursor = null;
        try {
            // Selects only rows whose _secret flag matches the current mode ("1" in secret mode),
            // sorted by _path.
            cursor = DbUtil.query(DbBookPass.getInstance(context).getWritableDatabase(), DbBookPass.DB_TABLE,
                    new String[]{"_path", "_rsv1", "_user_val", "_pass_val"}, "_secret=?",
                    new String[]{PrefSync.secretMode ? "1" : "0"}, "_path ASC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String url = cursor.getString(1);
                text.append(csvField(path)).append(',').append(csvField(TextUtils.isEmpty(url) ? "https://" + path : url))
                        .append(',').append(csvField(cursor.getString(2))).append(',').append(csvField(cursor.getString(3)))
                        .append('\n');
            }
        } catch (Exception e) {
            // A failed query is only logged: the file is still written, with the header and any
            // rows read before the failure.
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        // The same UTF-8 text is written whether or not the query worked; the return value
        // reflects only the write.
        return MainUri.writeFile(context, PrefPath.mUriDown, name, text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Quotes a CSV field when it holds a comma, quote or line break. */
    private static String csvField(String value) {
        // A value free of commas, quotes and line breaks is returned as it is, and null is also
        // returned unchanged.
        if (value == null || (value.indexOf(',') < 0 && value.indexOf('"') < 0
                && value.indexOf('\n') < 0 && value.indexOf('\r') < 0)) {
            return value;
        }
        // Quotes inside are doubled and the whole value wrapped: say "hi", ok becomes "say ""hi"",
        // ok".
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    @Override
    public void dismiss() {
        active = false;
        // The null context marks a dialog already dismissed, so the releases below run once.
        if (context == null) {
            return;
        }
        if (rootView != null) {
            rootView.release();
            rootView = null;
        }
        if (nameEdit != null) {
            nameEdit.release();
            nameEdit = null;
        }
        if (saveView != null) {
            saveView.release();
            saveView = null;
        }
        activity = null;
        context = null;
        pathView = null;
        super.dismiss();
    }
}
