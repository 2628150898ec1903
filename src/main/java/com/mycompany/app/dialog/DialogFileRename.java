/*
 * Renames the file or folder behind a list item from a one-line bottom dialog. The constructor
 * fills the field from the item's path and wires Rename to rename(), which reads that path again.
 * rename() checks the typed name, puts back a file's extension, renames on disk and, for list type
 * 29, writes the new path and name to the download table. It then tells the listener and closes.
 * dismiss() nulls context, listener and item, so any later rename() call returns at once.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundFrame;

import java.io.File;

/**
 * Renames the file (or an album's folder) of a list item; a file keeps its extension. A download
 * (type 29) keeps its new name and path in its row too. The listener is told the new name.
 */
public class DialogFileRename extends MyDialogBottom {
    /**
     * Called after a rename, or when the name is left unchanged; id is the item's row id.
     */
    public interface FileRenameListener {
        void onRenamed(int codeType, String newName, long id);
    }

    /**
     * Becomes null in dismiss(); rename() checks it to tell a dismissed dialog.
     */
    public Context context;
    /**
     * Compared with 29 to decide whether the download table is updated.
     */
    public final int listType;
    /**
     * Its path is read in the constructor and again in rename(); it must name an existing file or
     * folder.
     */
    public MainItem.ChildItem item;
    public FileRenameListener listener;
    public EditText textView;

    public DialogFileRename(MainActivity activity, int listType, MainItem.ChildItem item, FileRenameListener listener) {
        super(activity);
        context = getContext();
        this.listType = listType;
        this.item = item;
        this.listener = listener;
        View view = View.inflate(context, R.layout.dialog_edit_memo, null);
        MyRoundFrame textFrame = view.findViewById(R.id.text_layout);
        textView = view.findViewById(R.id.text_view);
        MyLineText saveView = view.findViewById(R.id.save_view);
        textFrame.getLayoutParams().height = Math.round(MainUtil.dpToPx(context, 48));
        textView.setSingleLine(true);
        textView.setHint(R.string.name);
        textFrame.setBgColor(MainApp.isDarkMode ? -12632257 : -855310);
        textView.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);
        saveView.setText(R.string.rename);
        saveView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        // A folder shows its whole name, while a file shows only the part before its extension,
        // which rename() adds back.
        File file = new File(item.path);
        textView.setText(file.isDirectory() ? file.getName() : MainUtil.getNameNoExt(file.getName()));
        saveView.setOnClickListener(v -> rename());
        setContentView(view);
    }

    /**
     * Rejects an empty name or one containing a slash, because a slash would put the target in
     * another folder.
     */
    public void rename() {
        if (context == null) {
            return;
        }
        String name = MainUtil.getEditText(textView, true);
        if (TextUtils.isEmpty(name) || name.contains("/")) {
            textView.requestFocus();
            MainUtil.showToast(context, R.string.name_empty);
            return;
        }
        File file = new File(item.path);
        // The extension comes from the current name, so the user can't change it: typing "beach"
        // for "IMG_1.jpg" gives "beach.jpg". A folder keeps no extension, and a file without one
        // gets the bare name.
        String ext = file.isDirectory() ? "" : MainUtil.getExtension(file.getName());
        String newName = TextUtils.isEmpty(ext) ? name : name + "." + ext;
        // The target stays in the same parent folder, so only the last path segment changes.
        File target = new File(file.getParentFile(), newName);
        // An unchanged name skips the disk and the table but still notifies the listener and
        // closes.
        if (!newName.equals(file.getName())) {
            if (target.exists()) {
                MainUtil.showToast(context, R.string.already_exist);
                return;
            }
            // renameTo returns false when the move can't be done; the dialog then stays open so
            // the user can try again.
            if (!file.renameTo(target)) {
                MainUtil.showToast(context, R.string.not_exist_path);
                return;
            }
            if (listType == 29) {
                // Only list type 29 keeps the file's path in a database row, which must follow the
                // renamed file.
                DbBookDown.updateDone(context, item.id, target.getPath(), newName, false);
            }
        }
        if (listener != null) {
            // The code type passed is the current PrefList.mBookDownType, not a value taken from
            // the item.
            listener.onRenamed(PrefList.mBookDownType, newName, item.id);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        active = false;
        if (context == null) {
            return;
        }
        // Clearing context makes a second dismiss() return early, so super.dismiss() runs only
        // once.
        context = null;
        listener = null;
        item = null;
        super.dismiss();
    }
}
