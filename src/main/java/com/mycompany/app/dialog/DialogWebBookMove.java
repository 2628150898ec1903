/*
 * Deletes, moves or renames folders and entries in the DbBookWeb table, chosen by an action code:
 * 2 deletes, 3 moves to a target path and 4 renames a folder. The constructor builds the layout
 * for the action. The action button or keyboard action then calls startMove, except for action 3,
 * which starts at once. startMove validates the input, switches the dialog to a progress view and
 * runs a DialogTask. The task loads the rows, expands selected folders to their contents, changes
 * each row and reports progress back through a weak reference. Its finish callbacks pass the
 * updated ids to BookMoveListener.onFinish, and cancel or dismiss stop it by setting its failed
 * flag.
 */
package com.mycompany.app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListLoader;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyProgressBar;
import com.mycompany.app.view.MyRoundImage;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DialogWebBookMove extends MyDialogBottom {
    public static final int DEFAULT_VALUE = 0;

    /**
     * dismiss sets this to null, and the null checks on it and on the view fields let late
     * callbacks see that the dialog is gone.
     */
    public Context context;
    public BookMoveListener listener;
    /**
     * The path given to the constructor, handed back unchanged to onFinish; for action 3 it is
     * also the move target.
     */
    public String currentPath;

    public MyDialogLinear dialogLayout;
    public MyRoundImage iconView;
    public TextView titleView;
    public MyEditText editText;
    public LinearLayout progressContainer;
    public TextView progressText;
    public MyProgressBar progressBar;
    public MyLineText actionButton;

    /**
     * Created only when a single item's thumbnail is not already cached; dismiss releases it.
     */
    public MainListLoader iconLoader;

    /**
     * The current task. Before this is cleared, a replaced or cancelled task gets failed = true,
     * which makes its row loops return early.
     */
    public DialogTask moveTask;
    /**
     * Set before onAction is posted and cleared after startMove returns, so a second tap or editor
     * action in that window is ignored.
     */
    public boolean isRunning;

    /**
     * onPrepare runs at the start of startMove, before action 4's name checks, so it can fire for
     * a run that then stops with a toast. onFinish receives the constructor's path and the ids
     * that were updated.
     */
    public interface BookMoveListener {
        void onPrepare();

        void onFinish(String path, ArrayList<Long> resultIds);
    }

    /**
     * children must not be empty, because get(0) reads the title before any check. Action 2 shows
     * a title and a delete button. Action 4 adds an edit field prefilled with the folder name.
     * Action 3 starts the task at once, and any other value hides the content view.
     */
    public DialogWebBookMove(MainActivity activity, final List<MainItem.ChildItem> children,
                             final String path, final int action, BookMoveListener listener) {
        super(activity);

        context = getContext();
        this.listener = listener;
        currentPath = path;

        View view = View.inflate(context, R.layout.dialog_web_book_move, null);
        dialogLayout = view.findViewById(R.id.dialog_layout);
        iconView = view.findViewById(R.id.icon_view);
        titleView = view.findViewById(R.id.title_view);
        editText = view.findViewById(R.id.message_view);
        progressContainer = view.findViewById(R.id.progress_container);
        progressText = view.findViewById(R.id.progress_text);
        progressBar = view.findViewById(R.id.progress_bar);
        actionButton = view.findViewById(R.id.apply_view);

        // Sets text and button colours for the dark or light theme; only the theme flag decides
        // which set is used.
        if (MainApp.isDarkMode) {
            TextView progressTitle = view.findViewById(R.id.progress_title);
            progressTitle.setTextColor(-328966);
            titleView.setTextColor(-328966);
            editText.setTextColor(-328966);
            progressText.setTextColor(-328966);
            actionButton.setBackgroundResource(R.drawable.selector_normal_dark);
            actionButton.setTextColor(-328966);
        } else {
            TextView progressTitle = view.findViewById(R.id.progress_title);
            progressTitle.setTextColor(-16777216);
            titleView.setTextColor(-16777216);
            editText.setTextColor(-16777216);
            progressText.setTextColor(-16777216);
            actionButton.setBackgroundResource(R.drawable.selector_normal);
            actionButton.setTextColor(-14784824);
        }
        String name = children.get(0).title;
        if (action == 2) {
            if (children.size() == 1) {
                titleView.setText(name);
            } else {
                // With several items the title is the count followed by the items string, so 3
                // children give "3" plus that text.
                titleView.setText(children.size() + context.getString(R.string.items));
            }
            loadIcon(children);
            actionButton.setText(R.string.delete);
            actionButton.setDrawLine(false);
        } else if (action == 4) {
            titleView.setText(name);
            loadIcon(children);
            actionButton.setText(R.string.dir_add);
            editText.setVisibility(View.VISIBLE);
            editText.setText(name);
            editText.setSelectAllOnFocus(true);
            editText.requestFocus();
            // Shows the keyboard 200 ms later; the null checks skip this if the dialog was
            // dismissed in the meantime.
            editText.postDelayed(() -> {
                if (context == null || editText == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }, 200);
            // Consumes every editor action by returning true. The run is posted instead of called
            // directly and is guarded by isRunning in the same way as the button.
            editText.setOnEditorActionListener((v, actionId, event) -> {
                if (editText == null) {
                    return true;
                }
                if (isRunning) {
                    return true;
                }
                isRunning = true;
                editText.post(() -> onAction(action, path, name, children));
                return true;
            });
        } else {
            view.findViewById(R.id.content_view).setVisibility(View.GONE);
        }
        // While a task runs, startMove marks the button activated, so a tap then cancels the task
        // instead of starting another.
        actionButton.setOnClickListener(v -> {
            if (actionButton == null) {
                return;
            }
            if (actionButton.isActivated()) {
                cancelTask();
                return;
            }
            if (isRunning) {
                return;
            }
            isRunning = true;
            actionButton.post(() -> onAction(action, path, name, children));
        });
        // Action 3 needs no input, so the move begins before the content view is even set.
        if (action == 3) {
            startMove(action, path, name, children);
        }
        setContentView(view);
    }

    @Override
    public final void cancel() {
        cancelTask();
    }

    @Override
    public final void dismiss() {
        active = false;
        // A null context means dismiss has already run, so a repeated call returns without calling
        // super.dismiss again.
        if (context == null) {
            return;
        }
        // Flags any running task so its loop stops at the next check and its later callbacks find
        // the view fields null.
        if (moveTask != null) {
            moveTask.failed = true;
        }
        moveTask = null;
        if (iconLoader != null) {
            iconLoader.release();
            iconLoader = null;
        }
        if (dialogLayout != null) {
            dialogLayout.release();
            dialogLayout = null;
        }
        if (iconView != null) {
            iconView.release();
            iconView = null;
        }
        if (editText != null) {
            editText.release();
            editText = null;
        }
        if (progressBar != null) {
            progressBar.release();
            progressBar = null;
        }
        if (actionButton != null) {
            actionButton.release();
            actionButton = null;
        }
        context = null;
        listener = null;
        currentPath = null;
        titleView = null;
        progressContainer = null;
        progressText = null;
        super.dismiss();
    }

    /**
     * startMove may return early on bad input; isRunning is reset in every case, so the user can
     * correct the name and try again.
     */
    private void onAction(int action, String path, String name, List<MainItem.ChildItem> children) {
        startMove(action, path, name, children);
        isRunning = false;
    }

    /**
     * Does nothing once editText is null, which happens only after dismiss. Each action computes
     * srcDir and destDir with a trailing slash, so that prefix tests match whole path segments.
     */
    public final void startMove(int action, String path, String name, List<MainItem.ChildItem> children) {
        if (children == null || children.isEmpty() || editText == null) {
            return;
        }
        if (listener != null) {
            listener.onPrepare();
        }
        String srcDir = null;
        String destDir = null;
        // Uses only the first child's dir, so all children are taken to share it. For example, dir
        // "/a" gives srcDir "/a/" and target "/b" gives destDir "/b/"; an empty value or "/" gives
        // "/".
        if (action == 3) {
            String oldDir = children.get(0).dir;
            if (!TextUtils.isEmpty(oldDir) && !oldDir.equals("/")) {
                oldDir += "/";
            } else {
                oldDir = "/";
            }
            srcDir = oldDir;
            if (!TextUtils.isEmpty(path) && !path.equals("/")) {
                path += "/";
            } else {
                path = "/";
            }
            destDir = path;
        } else if (action == 4) {
            // Rejects an empty name, the unchanged name and a name that is empty after slashes are
            // removed, each with a toast and without starting a task.
            String newName = MainUtil.getEditText(editText, true);
            if (TextUtils.isEmpty(newName)) {
                MainUtil.showToast(context, R.string.empty);
                return;
            } else if (newName.equals(name)) {
                MainUtil.showToast(context, R.string.folder_equals);
                return;
            }
            newName = newName.replaceAll("/", "");
            if (TextUtils.isEmpty(newName)) {
                MainUtil.showToast(context, R.string.empty);
                return;
            }
            // srcDir is the folder's own path plus a slash, and destDir is its parent plus the new
            // name. For example, path "/a/old", dir "/a" and name "new" give "/a/old/" and
            // "/a/new/"; a parent of "/" gives "/new/".
            String oldPath = children.get(0).path;
            String oldDir = children.get(0).dir;
            if (!TextUtils.isEmpty(oldPath) && !oldPath.equals("/")) {
                oldPath += "/";
            } else {
                oldPath = "/";
            }
            srcDir = oldPath;
            if (!TextUtils.isEmpty(oldDir) && !oldDir.equals("/")) {
                oldDir += "/" + newName + "/";
            } else {
                oldDir = "/" + newName + "/";
            }
            destDir = oldDir;
        } else {
            // Action 2 needs no directories; this turns back on the button line that the
            // constructor turned off for delete.
            actionButton.setDrawLine(true);
            destDir = path;
        }
        // Switches to the progress view and blocks outside touches for as long as the task runs.
        setCanceledOnTouchOutside(false);
        editText.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        actionButton.setActivated(true);
        actionButton.setText(R.string.cancel);
        actionButton.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);
        // Flags any earlier task before replacing it, so two tasks never keep writing together.
        if (moveTask != null) {
            moveTask.failed = true;
        }
        moveTask = null;
        moveTask = new DialogTask(action, this, srcDir, destDir, children);
        moveTask.execute2();
    }

    public final void cancelTask() {
        // With no layout or no task there is nothing to wait for, so the dialog closes. Otherwise
        // the button shows a disabled waiting state and the task is flagged, but the dialog is not
        // dismissed here.
        if (dialogLayout == null || moveTask == null) {
            dismiss();
            return;
        }
        dialogLayout.showProgress(true);
        actionButton.setEnabled(false);
        actionButton.setActivated(true);
        actionButton.setText(R.string.waiting);
        actionButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        if (moveTask != null) {
            moveTask.failed = true;
        }
        moveTask = null;
    }

    /**
     * 이미지 로드
     */
    public final void loadIcon(List<MainItem.ChildItem> children) {
        // More than one child gets a generic books icon. A single child of fileType 11 is shown
        // from its thumbPath, either as a valid cached bitmap or through a new MainListLoader
        // whose failure callback falls back to a titled default icon. With fileType 11 and no
        // thumbPath the titled default at the end is used; any other fileType gets the untitled
        // default.
        if (iconView == null || children == null || children.isEmpty()) {
            return;
        }
        if (children.size() != 1) {
            iconView.setDefaultIcon(-855310, R.drawable.outline_library_books_gray_24);
            return;
        }
        MainItem.ChildItem item = children.get(0);
        if (item == null) {
            return;
        }
        if (item.fileType == 11) {
            // Builds a copy whose path is replaced by thumbPath and whose listType is 17, and
            // passes that copy to the cache lookup and the loader instead of the original item.
            MainItem.ChildItem newItem = new MainItem.ChildItem();
            newItem.listType = 17;
            newItem.fileType = item.fileType;
            newItem.path = item.thumbPath;
            newItem.thumbPath = item.thumbPath;
            newItem.id = item.id;
            newItem.hashId = item.hashId;
            newItem.iconColor = item.iconColor;
            newItem.iconRes = item.iconRes;
            newItem.title = item.title;
            if (!TextUtils.isEmpty(newItem.thumbPath)) {
                Bitmap bitmap = MainListLoader.getCachedBitmap(context, newItem);
                if (MainUtil.isValidBitmap(bitmap)) {
                    iconView.setIconSmall(true);
                    iconView.setImageBitmap(bitmap);
                    return;
                }
                iconLoader = new MainListLoader(context, false, new MainListLoader.ListLoadListener() {
                    @Override
                    public void onLoadFail(View view, MainItem.ChildItem item) {
                        if (iconView == null || item == null) {
                            return;
                        }
                        iconView.setDefaultIcon(item.iconColor, item.iconRes, item.title);
                    }

                    @Override
                    public void onLoadDone(MainItem.ChildItem item, View view, Bitmap bitmap) {
                        if (iconView == null) {
                            return;
                        }
                        iconView.setIconSmall(true);
                        iconView.setImageBitmap(bitmap);
                    }
                });
                iconView.setTag(newItem.hashId);
                iconLoader.loadIcon(iconView, newItem);
                return;
            }
        } else {
            iconView.setDefaultIcon(item.iconColor, item.iconRes);
            return;
        }
        iconView.setDefaultIcon(item.iconColor, item.iconRes, item.title);
    }

    /**
     * Holds the dialog only weakly, so a dismissed dialog can be collected while the task runs;
     * each callback re-reads the reference and returns if it is gone. The inherited failed flag is
     * checked between rows and is how the dialog stops the task.
     */
    public static class DialogTask extends MyAsyncTask {
        public final WeakReference<DialogWebBookMove> moveRef;
        public List<MainItem.ChildItem> items;

        public String srcDir;
        public String destDir;
        public int action;

        public int doneCount;
        public int maxCount;
        public ArrayList<Long> resultIds;

        public DialogTask(int act, DialogWebBookMove move, String src, String dest, List<MainItem.ChildItem> children) {
            // If move is null the other fields stay null, and runInBackground returns at its first
            // reference check.
            moveRef = new WeakReference<>(move);
            DialogWebBookMove moveView = moveRef.get();
            if (moveView == null) {
                return;
            }
            items = children;
            srcDir = src;
            destDir = dest;
            action = act;
        }

        @Override
        public final void runInBackground() {
            if (moveRef == null) {
                return;
            }
            DialogWebBookMove moveView = moveRef.get();
            if (moveView == null || failed || moveView.context == null || items == null || items.isEmpty()) {
                return;
            }
            // Ids of the selected children; later steps match rows against this list by id.
            ArrayList<Long> listId = new ArrayList<>();
            for (MainItem.ChildItem child : items) {
                listId.add(child.id);
            }
            if (listId.isEmpty()) {
                return;
            }
            ArrayList<MainItem.ChildItem> listAll = new ArrayList<>();
            Cursor cursor = null;
            // Queries every row of the current secret mode ("1" or "0" from PrefSync.secretMode),
            // not only the selected ones, because folder contents are found later by path.
            String where = "_secret=?";
            String[] whereArgs = {PrefSync.secretMode ? "1" : "0"};
            try {
                cursor = DbUtil.query(DbBookWeb.getInstance(moveView.context).getWritableDatabase(),
                        "DbBookWeb_table", null, where, whereArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int indexId = cursor.getColumnIndex("_id");
                    int indexIsDir = cursor.getColumnIndex("_isdir");
                    int indexDir = cursor.getColumnIndex("_dir");
                    int indexPath = cursor.getColumnIndex("_path");
                    int indexTitle = cursor.getColumnIndex("_title");
                    int indexTime = cursor.getColumnIndex("_time");
                    // A continue in this do-while jumps to moveToNext, so skipped rows still
                    // advance the cursor. Rows with an empty dir are skipped. A folder's path is
                    // built from dir and title, so dir "/a" with title "b" gives "/a/b" and dir
                    // "/" gives "/b". Other rows use _path and are skipped if it is empty.
                    do {
                        MainItem.ChildItem item = new MainItem.ChildItem();
                        item.dir = cursor.getString(indexDir);
                        if (TextUtils.isEmpty(item.dir)) {
                            continue;
                        }
                        item.isDir = cursor.getInt(indexIsDir) == 1;
                        item.title = cursor.getString(indexTitle);
                        if (item.isDir) {
                            if (item.dir.equals("/")) {
                                item.path = "/" + item.title;
                            } else {
                                item.path = item.dir + "/" + item.title;
                            }
                            item.id = cursor.getLong(indexId);
                            item.time = cursor.getLong(indexTime);
                            item.dateText = MainUtil.getDateText(item.time);
                            listAll.add(item);
                        } else {
                            item.path = cursor.getString(indexPath);
                            if (TextUtils.isEmpty(item.path)) {
                                continue;
                            }
                            item.id = cursor.getLong(indexId);
                            item.time = cursor.getLong(indexTime);
                            item.dateText = MainUtil.getDateText(item.time);
                            listAll.add(item);
                        }
                        // Checks the cancel flag after each row, so a large table stops loading
                        // soon after a cancel.
                        if (failed) {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Exceptions are only printed; the cursor is still closed here and any rows read
            // before the error are kept.
            if (cursor != null) {
                cursor.close();
            }
            if (failed) {
                return;
            }
            if (listAll.isEmpty()) {
                return;
            }
            // Collects, in cursor order, each selected row and, for a selected folder, every row
            // whose dir plus a slash starts with the folder path plus a slash. For folder "/a",
            // dirs "/a" and "/a/b" match but "/ab" does not, because "/ab/" lacks the "/a/"
            // prefix. Only nested rows are checked for duplicates before adding.
            ArrayList<MainItem.ChildItem> listWeb = new ArrayList<>();
            for (MainItem.ChildItem allItem : listAll) {
                if (failed) {
                    return;
                }
                if (allItem == null || !listId.contains(allItem.id)) {
                    continue;
                }
                listWeb.add(allItem);
                if (allItem.isDir) {
                    String sub = allItem.path + "/";
                    for (MainItem.ChildItem subItem : listAll) {
                        if ((subItem.dir + "/").startsWith(sub) && !listWeb.contains(subItem)) {
                            listWeb.add(subItem);
                        }
                    }
                }
            }
            if (listWeb.isEmpty()) {
                return;
            }
            // maxCount counts every row to process, nested contents included. resultIds stays null
            // if the task returns before this point, and onFinish then receives null.
            maxCount = listWeb.size();
            resultIds = new ArrayList<>();
            // Action 2 deletes each row by id and leaves resultIds empty.
            if (action == 2) {
                for (MainItem.ChildItem webItem : listWeb) {
                    if (failed) {
                        return;
                    }
                    if (webItem == null) {
                        continue;
                    }
                    DbBookWeb.deleteItem(webItem.id, moveView.context);
                    doneCount++;
                    publishProgress();
                }
            } else if (action == 3) {
                // Action 3 swaps the srcDir prefix of each row's dir for destDir and passes the
                // result through MainUtil.normalizePath. For example, srcDir "/a/", destDir "/b/"
                // and dir "/a/x" give "/a/x/" and then "/b/x/". Rows not under srcDir are counted
                // but left unchanged.
                int removeSize = srcDir.length();
                for (MainItem.ChildItem webItem : listWeb) {
                    if (failed) {
                        return;
                    }
                    if (webItem == null) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    if (TextUtils.isEmpty(webItem.dir) || webItem.dir.equals("/")) {
                        webItem.dir = "/";
                    } else {
                        webItem.dir += "/";
                    }
                    if (!webItem.dir.startsWith(srcDir)) {
                        doneCount++;
                        publishProgress();
                        continue;
                    }
                    webItem.dir = destDir + webItem.dir.substring(removeSize);
                    webItem.dir = MainUtil.normalizePath(webItem.dir);
                    if (TextUtils.isEmpty(webItem.dir)) {
                        webItem.dir = "/";
                    }
                    // A moved folder whose name already exists at the target is deleted instead of
                    // updated, and its id is not added to resultIds. Its contents still get their
                    // dir rewritten as strings, so they end up under the existing folder with that
                    // path.
                    if (webItem.isDir && DbBookWeb.hasDir(moveView.context, webItem.dir, webItem.title)) {
                        DbBookWeb.deleteItem(webItem.id, moveView.context);
                    } else {
                        // Each updated row gets _time and _rsv4 set to the same current time, and
                        // its id goes into resultIds.
                        long time = System.currentTimeMillis();
                        cv.put("_dir", webItem.dir);
                        cv.put("_time", time);
                        cv.put("_rsv4", time);
                        DbBookWeb.updateItem(moveView.context, webItem.id, cv);
                        resultIds.add(webItem.id);
                    }
                    doneCount++;
                    publishProgress();
                }
            } else {
                // The remaining action, 4, replaces the srcDir prefix. A folder is matched on its
                // path, and the new path yields both _title and _dir, so "/a/old/" becomes
                // "/a/new/" and the renamed folder takes its new title, while nested folders get a
                // new parent dir. Other rows keep their title, only their _dir changes as in
                // action 3, and times are left alone.
                int removeSize = srcDir.length();
                for (MainItem.ChildItem webItem : listWeb) {
                    if (failed) {
                        return;
                    }
                    if (webItem == null) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    if (webItem.isDir) {
                        if (TextUtils.isEmpty(webItem.path) || webItem.path.equals("/")) {
                            webItem.path = "/";
                        } else {
                            webItem.path += "/";
                        }
                        if (!webItem.path.startsWith(srcDir)) {
                            doneCount++;
                            publishProgress();
                            continue;
                        }
                        webItem.path = destDir + webItem.path.substring(removeSize);
                        webItem.path = MainUtil.normalizePath(webItem.path);
                        webItem.title = MainUtil.getPathName(moveView.context, webItem.path);
                        webItem.dir = MainUtil.getParentPath(moveView.context, webItem.path);
                        cv.put("_dir", webItem.dir);
                        cv.put("_title", webItem.title);
                    } else {
                        if (TextUtils.isEmpty(webItem.dir) || webItem.dir.equals("/")) {
                            webItem.dir = "/";
                        } else {
                            webItem.dir += "/";
                        }
                        if (!webItem.dir.startsWith(srcDir)) {
                            doneCount++;
                            publishProgress();
                            continue;
                        }
                        webItem.dir = destDir + webItem.dir.substring(removeSize);
                        webItem.dir = MainUtil.normalizePath(webItem.dir);
                        cv.put("_dir", webItem.dir);
                    }
                    DbBookWeb.updateItem(moveView.context, webItem.id, cv);
                    resultIds.add(webItem.id);
                    doneCount++;
                    publishProgress();
                }
            }
        }

        @Override
        public final void onProgressUpdate() {
            if (moveRef == null) {
                return;
            }
            DialogWebBookMove moveView = moveRef.get();
            if (moveView == null || moveView.progressText == null) {
                return;
            }
            // Clamps doneCount so the text and the bar never show more done than maxCount.
            if (doneCount > maxCount) {
                doneCount = maxCount;
            }
            moveView.progressText.setText(MainUtil.getCountText(doneCount, maxCount));
            moveView.progressBar.setMax(maxCount);
            moveView.progressBar.setProgress(doneCount);
        }

        @Override
        public final void onSuccess() {
            if (moveRef == null) {
                return;
            }
            DialogWebBookMove moveView = moveRef.get();
            if (moveView == null) {
                return;
            }
            moveView.moveTask = null;
            if (moveView.listener != null) {
                moveView.listener.onFinish(moveView.currentPath, resultIds);
            }
        }

        @Override
        public final void onFailure() {
            if (moveRef == null) {
                return;
            }
            DialogWebBookMove moveView = moveRef.get();
            if (moveView == null) {
                return;
            }
            moveView.moveTask = null;
            if (moveView.listener != null) {
                moveView.listener.onFinish(moveView.currentPath, resultIds);
            }
        }
    }
}
