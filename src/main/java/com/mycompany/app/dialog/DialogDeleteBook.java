/*
 * Asks before list entries are deleted and then removes them in the background. A bottom sheet
 * built from a layout shows what will be deleted; pressing its button disables it, shows progress,
 * tells the listener onDeleteStart and runs a DialogTask. The task picks the list's database with
 * getDb, builds its table name with tableName and finds its in-memory site list with getPaths. It
 * then deletes off the main thread, clears the list's cached data, and on success tells
 * onDeleteFinish and dismisses. The task field guards against a second start and links dialog and
 * task; dismiss cuts that link and releases the dialog's references.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookFilter;
import com.mycompany.app.data.book.DataBookGesture;
import com.mycompany.app.data.book.DataBookJava;
import com.mycompany.app.data.book.DataBookLink;
import com.mycompany.app.data.book.DataBookPath;
import com.mycompany.app.data.book.DataBookPop;
import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookAds;
import com.mycompany.app.db.book.DbBookAgent;
import com.mycompany.app.db.book.DbBookBlock;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.db.book.DbBookGesture;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.db.book.DbBookJava;
import com.mycompany.app.db.book.DbBookLink;
import com.mycompany.app.db.book.DbBookMemo;
import com.mycompany.app.db.book.DbBookPms;
import com.mycompany.app.db.book.DbBookPop;
import com.mycompany.app.db.book.DbBookSearch;
import com.mycompany.app.db.book.DbBookTrans;
import com.mycompany.app.db.book.DbBookUser;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundImage;
import com.mycompany.app.web.WebClean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks before entries of a list are deleted (its rows, or all of them with deleteAll) and deletes
 * them off the main thread: the table's rows, what the app keeps of them in memory, and the files
 * that belong to them (a filter list's copy, a download's file unless it is only removed from the
 * list: deleteMode false).
 */
public class DialogDeleteBook extends MyDialogBottom {
    public interface DeleteBookListener {
        void onDeleteFinish();

        void onDeleteStart();
    }

    public Context context;
    public final int listType;
    public List<MainItem.ChildItem> items;
    public final boolean deleteAll;
    public final boolean deleteMode;
    public DeleteBookListener listener;
    public MyDialogLinear rootView;
    public MyLineText applyView;
    public DialogTask task;

    public DialogDeleteBook(MainActivity activity, int listType, List<MainItem.ChildItem> itemList, String title,
                            boolean deleteAll, boolean deleteMode, DeleteBookListener listener) {
        super(activity);
        context = getContext();
        this.listType = listType;
        // Copied so the task works on a fixed set even if the caller's list changes; the first
        // item is read just below, so the list must not be empty.
        this.items = new ArrayList<>(itemList);
        this.deleteAll = deleteAll;
        this.deleteMode = deleteMode;
        this.listener = listener;
        View view = View.inflate(context, R.layout.dialog_item_delete, null);
        rootView = view.findViewById(R.id.apply_view);
        MyRoundImage iconView = view.findViewById(R.id.icon_view);
        TextView titleView = view.findViewById(R.id.title_text);
        applyView = view.findViewById(R.id.info_text);
        MainItem.ChildItem first = items.get(0);
        if (TextUtils.isEmpty(title)) {
            // Without a given title, a single item shows its title, or its path when the title is
            // empty; three items show 3 followed by the count_items text.
            title = items.size() == 1 ? (TextUtils.isEmpty(first.title) ? first.path : first.title)
                    : items.size() + context.getString(R.string.count_items);
        }
        titleView.setText(title);
        iconView.setDefaultIcon(0xFFF2F2F2, R.drawable.outline_delete_black_24);
        applyView.setText(deleteMode ? R.string.delete : R.string.list_remove);
        if (MainApp.isDarkMode) {
            rootView.setBackgroundColor(0xFF212121);
            titleView.setTextColor(0xFFFAFAFA);
            applyView.setTextColor(0xFFFAFAFA);
            applyView.setBackgroundResource(R.drawable.selector_normal_dark);
        } else {
            titleView.setTextColor(0xFF000000);
            applyView.setTextColor(0xFFF44336);
            applyView.setBackgroundResource(R.drawable.selector_normal);
        }
        applyView.setOnClickListener(v -> {
            // Nothing happens while a task is running or after dismiss, which sets context to
            // null.
            if (task != null || context == null) {
                return;
            }
            // Once deleting has begun, tapping outside can no longer close the sheet.
            setCanceledOnTouchOutside(false);
            rootView.showProgress(true);
            applyView.setEnabled(false);
            if (this.listener != null) {
                this.listener.onDeleteStart();
            }
            task = new DialogTask(this);
            task.execute2();
        });
        setContentView(view);
    }

    /** The table of a list type's rows, null for a list without one. */
    public static SQLiteDatabase getDb(Context context, int listType) {
        // Each case is a list type; types not listed, such as 30 or 31, get null and the task then
        // deletes nothing.
        switch (listType) {
            case 18:
                return DbBookHistory.getInstance(context).getWritableDatabase();
            case 19:
                return DbBookAds.getInstance(context).getWritableDatabase();
            case 20:
                return DbBookPop.getInstance(context).getWritableDatabase();
            case 21:
                return DbBookLink.getInstance(context).getWritableDatabase();
            case 22:
                return DbBookBlock.getInstance(context).getWritableDatabase();
            case 23:
                return DbBookFilter.getInstance(context).getWritableDatabase();
            case 24:
                return DbBookUser.getInstance(context).getWritableDatabase();
            case 25:
                return DbBookGesture.getInstance(context).getWritableDatabase();
            case 26:
                return DbBookJava.getInstance(context).getWritableDatabase();
            case 27:
                return DbBookTrans.getInstance(context).getWritableDatabase();
            case 28:
                return DbBookPms.getInstance(context).getWritableDatabase();
            case 29:
                // Downloads get their database from DbBookDown.getDb rather than from getInstance
                // like the others.
                return DbBookDown.getDb(context);
            case 32:
                return DbBookSearch.getInstance(context).getWritableDatabase();
            case 33:
                return DbBookAgent.getInstance(context).getWritableDatabase();
            case 34:
                return DbBookMemo.getInstance(context).getWritableDatabase();
            default:
                return null;
        }
    }

    /** The memory copy of a per-site list's sites, null for other lists. */
    public static DataBookPath getPaths(int listType) {
        // Only these six list types keep a site list in memory; for the rest the task skips the
        // site bookkeeping.
        switch (listType) {
            case 19:
                return DataBookAds.getInstance();
            case 20:
                return DataBookPop.getInstance();
            case 21:
                return DataBookLink.getInstance();
            case 25:
                return DataBookGesture.getInstance();
            case 26:
                return DataBookJava.getInstance();
            case 27:
                return DataBookTrans.getInstance();
            default:
                return null;
        }
    }

    /** Deletes the entries, then tells the list and closes. */
    public static class DialogTask extends MyAsyncTask {
        public final WeakReference<DialogDeleteBook> dialogRef;
        public final Context context;
        public final int listType;
        public final List<MainItem.ChildItem> items;
        public final boolean deleteAll;
        public final boolean deleteMode;

        public DialogTask(DialogDeleteBook dialog) {
            dialogRef = new WeakReference<>(dialog);
            // Keeps the application context so the background work doesn't hold the activity, and
            // reaches the dialog only through the weak reference.
            context = dialog.context.getApplicationContext();
            listType = dialog.listType;
            // Shares the dialog's list rather than copying it; dismiss sets the dialog's field to
            // null, but this reference still holds the items.
            items = dialog.items;
            deleteAll = dialog.deleteAll;
            deleteMode = dialog.deleteMode;
        }

        @Override
        public void runInBackground() {
            SQLiteDatabase db = getDb(context, listType);
            // The table name is built from tableName: list type 21 gives DbBookLink_table.
            String table = db == null ? null : "DbBook" + tableName(listType) + "_table";
            if (db == null) {
                return;
            }
            // Deleting all empties the table in one call, except for filter lists, whose rows are
            // deleted one by one below since each also has a file to remove.
            if (deleteAll && listType != 23) {
                DbUtil.delete(db, table, null, null);
            }
            DataBookPath paths = getPaths(listType);
            // A copy of the site list is edited and put back as a whole after the loop.
            List<String> sites = paths == null || paths.paths == null ? null : new ArrayList<>(paths.paths);
            for (MainItem.ChildItem item : items) {
                // Null items and the user filter entry are skipped and stay in place.
                if (item == null || ListTask.USER_FILTER_PATH.equals(item.path)) {
                    continue;
                }
                // Row-by-row deletion runs only when the table was not emptied above.
                if (!deleteAll || listType == 23) {
                    DbUtil.deleteById(db, table, item.id);
                }
                if (sites != null) {
                    sites.remove(item.path);
                }
                // Per type: a block entry is also removed from WebClean's memory, a filter's
                // stored file is deleted, and a download's file is deleted only in delete mode, so
                // removing a download from the list keeps its file.
                if (listType == 22) {
                    WebClean.getInstance().removeItem(item.path, item.title);
                } else if (listType == 23 && !TextUtils.isEmpty(item.mFilePath)) {
                    new File(item.mFilePath).delete();
                } else if (listType == 29 && deleteMode && !TextUtils.isEmpty(item.path)) {
                    MainUtil.deleteFile(context, item.path);
                }
            }
            if (paths != null) {
                // The edited copy replaces the old list even when every site was removed; a null
                // copy stays null.
                paths.paths = sites;
            }
            // After filters change, the in-memory filter data is cleared and WebClean rebuilds its
            // list; after user entries change, the user filter file is copied again.
            if (listType == 23) {
                DataBookFilter.getInstance().clear();
                WebClean.getInstance().updateList(context, true, false);
            } else if (listType == 24) {
                DbBookFilter.copyUserFilterFile(context);
            }
            // Clears this list type's cached data so it is read again from the table.
            ListTask.getData(listType).clear();
        }

        @Override
        public void onSuccess() {
            DialogDeleteBook dialog = dialogRef.get();
            // If the dialog is already gone, nothing is told or closed.
            if (dialog == null) {
                return;
            }
            // Clearing task before dismiss means dismiss doesn't flag this finished task as
            // failed.
            dialog.task = null;
            if (dialog.listener != null) {
                dialog.listener.onDeleteFinish();
            }
            dialog.dismiss();
        }
    }

    /** The name of a list type's table: DbBook, this, _table. */
    public static String tableName(int listType) {
        // Case 33 falls to the default and so also gives Agent, matching getDb's DbBookAgent;
        // getDb returns null for every other unlisted type, so from the task only 33 reaches this
        // default.
        switch (listType) {
            case 18:
                return "History";
            case 19:
                return "Ads";
            case 20:
                return "Pop";
            case 21:
                return "Link";
            case 22:
                return "Block";
            case 23:
                return "Filter";
            case 24:
                return "User";
            case 25:
                return "Gesture";
            case 26:
                return "Java";
            case 27:
                return "Trans";
            case 28:
                return "Pms";
            case 29:
                return "Down";
            case 32:
                return "Search";
            case 34:
                return "Memo";
            default:
                return "Agent";
        }
    }

    @Override
    public void dismiss() {
        active = false;
        // A second dismiss returns here, because the first one set context to null.
        if (context == null) {
            return;
        }
        // A running task is flagged failed and forgotten; if its onSuccess still reaches the
        // dialog through the weak reference, the listener has been cleared and dismiss returns
        // early.
        if (task != null) {
            task.failed = true;
            task = null;
        }
        context = null;
        listener = null;
        items = null;
        rootView = null;
        applyView = null;
        super.dismiss();
    }
}
