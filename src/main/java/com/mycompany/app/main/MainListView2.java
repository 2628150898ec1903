/*
 * Builds the drag list from the host's layout and keeps one ListTask that loads a folder's rows:
 * setPath stores the path in the task's config and starts a load, and the task hands the rows back
 * through applyConfig, which fills MainListAdapter2 and refreshes the empty text and the edit bar.
 * Row taps, long presses and checks come back through AdapterListener. At most one popup
 * (mPopupMenu) and one dialog (mDialog) are tracked, and isBusy blocks most actions while a dialog
 * is open or a load runs. The edit, move and delete dialogs' listeners close the dialog, leave
 * edit mode and reload. release must be called when the screen goes away.
 */
package com.mycompany.app.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookMemo;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.dialog.DialogDeleteBook;
import com.mycompany.app.dialog.DialogEditMemo;
import com.mycompany.app.dialog.DialogWebBookDir;
import com.mycompany.app.dialog.DialogWebBookEdit;
import com.mycompany.app.dialog.DialogWebBookLoad;
import com.mycompany.app.dialog.DialogWebBookMove;
import com.mycompany.app.dialog.DialogWebBookSave;
import com.mycompany.app.fragment.FragmentDragView;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefUtil;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyRoundView;
import com.mycompany.app.view.MyScrollBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The drag list screen: the rows of one folder (list type 17, the bookmarks, DbBookWeb) that are
 * put in another order by dragging their handle. A folder opens in place; back goes up. Edit mode
 * checks rows (one by one or all) to delete, move or rename them; the search bar filters the
 * rows of every folder; the more menu sorts by name, shows or hides icons and addresses, imports
 * and exports a bookmarks file. Its host (DialogWebBookList) gives the root layout
 * (main_list_drag) and a ListListener.
 * <p>
 * List type 34 is the memos (DbBookMemo, no folders): add and a tap open DialogEditMemo, a drag
 * keeps the order (_order), edit mode deletes them (DialogDeleteBook).
 */
public class MainListView2 implements ListTask.ListTaskListener {
    /** Request codes of the bookmarks file to read and to write. */
    public static final int REQUEST_IMPORT = 24;
    public static final int REQUEST_EXPORT = 25;

    /**
     * Implemented by the host; every call to it here checks mListener for null first, since
     * release clears it.
     */
    public interface ListListener {
        /** A page was chosen: mode 0 a tap, 3 new tab, 4 in the background, 5 in another window. */
        void onOpen(int mode, String url);

        /** The folder shown is now path. */
        void onPathChanged(String path);

        /** The page to add: its title, address and icon. */
        String getPageTitle();

        String getPageUrl();

        Bitmap getPageIcon();

        void onClose();
    }

    public MainActivity mActivity;
    public Context mContext;
    public ListListener mListener;
    public int mListType;
    /**
     * Always "/" or a folder path: setPath maps null or empty to "/".
     */
    public String mPath = "/";
    /** A folder below the top is shown (the file import and export are offered at the top). */
    public boolean mSubMode;
    /**
     * While true, drops are refused, a folder tap leaves the search first, and back closes the
     * search before anything else.
     */
    public boolean mSearchMode;

    public ViewGroup mMainLayout;
    public View mHeadView;
    public MyButtonImage mBackView;
    public TextView mTitleView;
    public MyButtonImage mSearchView;
    public MyButtonImage mMoreView;
    public FragmentDragView mListView;
    public TextView mEmptyView;
    public MyScrollBar mScrollBar;
    public View mBottomView;
    public View mEditLayout;
    public MyButtonCheck mSelectAll;
    public TextView mCountView;
    public TextView mDeleteView;
    public TextView mMoveView;
    public TextView mRenameView;
    public RelativeLayout mSearchLayout;
    public EditText mSearchEdit;
    public MyButtonImage mSearchIcon;
    public MyButtonImage mSearchClose;
    public MyRoundView mSearchRound;

    public MainListAdapter2 mListAdapter;
    public ListTask mListTask;
    /**
     * Non-null blocks showItemMenu and showFolderMenu, so only one menu is open at a time; the
     * dismiss listener clears it.
     */
    public PopupMenu mPopupMenu;
    /**
     * Set by showDialog; while set, isBusy is true and most actions are ignored.
     */
    public Dialog mDialog;
    public int mScrollValue;
    public boolean mScrollIdle = true;

    /**
     * The layout must hold every id looked up below. The list task is made before setPath, which
     * uses it, so the first load of "/" starts here.
     */
    public MainListView2(MainActivity activity, ViewGroup mainLayout, int listType, ListListener listener) {
        mActivity = activity;
        mContext = activity;
        mMainLayout = mainLayout;
        mListType = listType;
        mListener = listener;

        mHeadView = mainLayout.findViewById(R.id.head_view);
        mBackView = mainLayout.findViewById(R.id.list_back);
        mTitleView = mainLayout.findViewById(R.id.list_title);
        mSearchView = mainLayout.findViewById(R.id.search_view);
        mMoreView = mainLayout.findViewById(R.id.more_view);
        mListView = mainLayout.findViewById(R.id.list_view);
        mEmptyView = mainLayout.findViewById(R.id.empty_view);
        mScrollBar = mainLayout.findViewById(R.id.scroll_bar);
        mBottomView = mainLayout.findViewById(R.id.bottom_view);
        mEditLayout = mainLayout.findViewById(R.id.edit_layout);
        mSelectAll = mainLayout.findViewById(R.id.select_all);
        mCountView = mainLayout.findViewById(R.id.count_text);
        mDeleteView = mainLayout.findViewById(R.id.delete_view);
        mMoveView = mainLayout.findViewById(R.id.move_view);
        mRenameView = mainLayout.findViewById(R.id.rename_view);

        // The dark flag is read once here for the header colours and icons.
        boolean dark = MainApp.isDarkMode;
        mainLayout.setBackgroundColor(dark ? 0xFF212121 : 0xFFFFFFFF);
        mTitleView.setTextColor(dark ? 0xFFFAFAFA : 0xFF000000);
        mBackView.setImageResource(dark ? R.drawable.outline_arrow_back_dark_24 : R.drawable.outline_arrow_back_black_24);
        mSearchView.setImageResource(dark ? R.drawable.outline_search_dark_24 : R.drawable.outline_search_black_24);
        mMoreView.setImageResource(dark ? R.drawable.outline_more_vert_dark_24 : R.drawable.outline_more_vert_black_24);
        // The more button's badge can show for bookmarks, never for memos (type 34).
        mMoreView.setNoti(listType != 34 && PrefAlbum.mNotiBook);

        mListAdapter = new MainListAdapter2(mContext, new AdapterListener());
        // Icons and addresses start from the per-type preferences; the more menu later flips these
        // same flags.
        mListAdapter.mShowThumb = PrefUtil.isShowThumb(listType);
        mListAdapter.mShowInfo = PrefUtil.isShowInfo(listType);
        mListView.setAdapter(mListAdapter);
        // A drag starts from a row's drag_view handle; the drop calls onDrop with the old and new
        // positions.
        mListView.setDropListener(R.id.drag_view, this::onDrop);
        mListView.setFragmentScrollListener(new MainListView2$9(this));
        mScrollBar.setListener(new ScrollListener());

        mBackView.setOnClickListener(v -> handleBack());
        mSearchView.setOnClickListener(new MainListView2$6(this));
        mMoreView.setOnClickListener(new MainListView2$7(this));
        mSelectAll.setOnClickListener(new MainListView2$8(this));
        TextView addView = mainLayout.findViewById(R.id.add_view);
        addView.setOnClickListener(v -> addPage());
        mainLayout.findViewById(R.id.dir_view).setOnClickListener(v -> openDirDialog());
        // Delete reuses openMoveDialog with action 2, which in the memos opens DialogDeleteBook
        // instead.
        mDeleteView.setOnClickListener(v -> openMoveDialog(2, mPath));
        // Memos have no folders, so the folder and move buttons are hidden and add gets a plain
        // label.
        if (listType == 34) {
            addView.setText(R.string.add);
            mainLayout.findViewById(R.id.dir_view).setVisibility(View.GONE);
            mMoveView.setVisibility(View.GONE);
            mEmptyView.setText(R.string.no_items);
        }
        mMoveView.setOnClickListener(this::showFolderMenu);
        mRenameView.setOnClickListener(v -> openEditDialog());

        // The result of each load comes back through applyConfig.
        mListTask = ListTask.create(mContext, listType, false, this);
        setPath("/");
    }

    // ---------------------------------------------------------------- loading

    @Override
    public void applyConfig(ListTask.ListTaskConfig config) {
        // A missing child list counts as empty, so the empty text shows instead of a null list
        // reaching the adapter.
        List<MainItem.ChildItem> list = config.childList == null ? new ArrayList<>() : config.childList;
        mListAdapter.setItems(list);
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // The row count changes with every load, so the "checked / total" counter and the buttons
        // are refreshed with it.
        updateEditCount();
        updateEditButtons();
    }

    @Override
    public void checkPrefsChanged() {
    }

    @Override
    public MainListAdapter getAdapter() {
        // Returns null: this screen's rows are in MainListAdapter2, handed out by getAdapter2.
        return null;
    }

    @Override
    public MainListAdapter2 getAdapter2() {
        return mListAdapter;
    }

    @Override
    public void onTaskCancelled() {
    }

    @Override
    public void onTaskFailed() {
    }

    @Override
    public void onTaskLoaded() {
    }

    /** Shows the folder path (its rows loaded by the list task). */
    public void setPath(String path) {
        // Null or empty means the top: setPath(null) shows "/" with the list's own title.
        mPath = TextUtils.isEmpty(path) ? "/" : path;
        mSubMode = !"/".equals(mPath);
        mTitleView.setText(mSubMode ? MainUtil.getPathName(mContext, mPath)
                : mContext.getString(mListType == 34 ? R.string.memo_list : R.string.book_list));
        // The path goes into the task's config before startLoad so the load reads the new folder;
        // the host is told right after the load is started.
        mListTask.config.path = mPath;
        mListTask.startLoad();
        if (mListener != null) {
            mListener.onPathChanged(mPath);
        }
    }

    public void reload() {
        mListTask.startLoad();
    }

    public boolean isBusy() {
        // True while a dialog is tracked or the task is loading; adds, drops, menus and dialogs
        // check it.
        return mDialog != null || mListTask.isLoading();
    }

    // ---------------------------------------------------------------- rows

    public class AdapterListener implements MainListAdapter2.ListAdapterListener {
        @Override
        public void onItemClick(int position, MainItem.ChildItem item) {
            if (item.isDir) {
                // Search is closed first, so its filter is cleared before the folder's own rows
                // load.
                if (mSearchMode) {
                    closeSearch();
                }
                setPath(item.path);
            } else if (mListType == 34) {
                openMemoDialog(item);
            } else if (mListener != null) {
                // A page tap opens it as mode 0.
                mListener.onOpen(0, item.url);
            }
        }

        @Override
        public void onItemLongClick(View view, int position, MainItem.ChildItem item) {
            showItemMenu(view, item);
        }

        @Override
        public void onItemChecked(int position, boolean checked) {
            updateEditCount();
            updateEditButtons();
        }
    }

    /** A row's menu: open a page in a new tab, behind, in another window; edit; select. */
    public void showItemMenu(View view, MainItem.ChildItem item) {
        // Ignored while another menu is open, a dialog is shown or a load runs.
        if (mPopupMenu != null || isBusy()) {
            return;
        }
        mPopupMenu = newPopup(view);
        Menu menu = mPopupMenu.getMenu();
        // Only bookmark pages get the open entries; folders and memos get just edit and select.
        if (!item.isDir && mListType != 34) {
            menu.add(0, 3, 0, R.string.open_new_tab);
            menu.add(0, 4, 0, R.string.open_background);
            menu.add(0, 5, 0, R.string.open_other_window);
        }
        menu.add(0, 6, 0, R.string.edit);
        menu.add(0, 7, 0, R.string.select_item);
        mPopupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();
            // Ids 3, 4 and 5 pass straight on as onOpen's mode. Ids 6 and 7 both enter edit mode
            // with this row checked; 6 then calls openEditDialog, which acts only when exactly one
            // row is checked.
            if (id <= 5) {
                if (mListener != null) {
                    mListener.onOpen(id, item.url);
                }
            } else {
                setEditMode(true);
                item.checked = true;
                mListAdapter.notifyDataSetChanged();
                updateEditCount();
                updateEditButtons();
                if (id == 6) {
                    openEditDialog();
                }
            }
            return true;
        });
        mPopupMenu.setOnDismissListener(new MainListView2$35(this));
        mPopupMenu.show();
    }

    public PopupMenu newPopup(View anchor) {
        return MainApp.isDarkMode ? new PopupMenu(new ContextThemeWrapper(mActivity, R.style.PopupDark), anchor)
                : new PopupMenu(new ContextThemeWrapper(mActivity, R.style.PopupLight), anchor);
    }

    /** A row let go at another place: the folder keeps the new order. */
    public void onDrop(int from, int to) {
        // Refused during search and while busy. The adapter moves the row first, then its whole
        // list is written as the new order.
        if (mSearchMode || isBusy()) {
            return;
        }
        mListAdapter.moveItem(from, to);
        if (mListType == 34) {
            // Memos keep their order in the _order column of DbBookMemo_table; bookmarks through
            // DbBookWeb.setOrder.
            DbUtil.setOrder(DbBookMemo.getInstance(mContext).getWritableDatabase(), "DbBookMemo_table", "_order",
                    mListAdapter.mList);
        } else {
            DbBookWeb.setOrder(mContext, mListAdapter.mList);
        }
    }

    /** The folder's rows by name, folders first, kept as its order. */
    public void sortByName() {
        List<MainItem.ChildItem> list = new ArrayList<>(mListAdapter.mList);
        // Folders come before pages; within each group titles compare ignoring case, a null title
        // as the text "null". Example: [page b, folder A, page a] becomes [folder A, page a, page
        // b].
        Collections.sort(list, (a, b) -> a.isDir != b.isDir ? (a.isDir ? -1 : 1)
                : String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title)));
        // The order is saved before the adapter shows it.
        DbBookWeb.setOrder(mContext, list);
        mListAdapter.setItems(list);
    }

    // ---------------------------------------------------------------- edit mode

    public void setEditMode(boolean edit) {
        mListAdapter.setEditMode(edit);
        // The edit bar and the bottom bar swap places.
        mEditLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
        mBottomView.setVisibility(edit ? View.GONE : View.VISIBLE);
        updateEditCount();
        updateEditButtons();
    }

    public void updateEditCount() {
        int count = mListAdapter.getCheckedItems().size();
        // Example: 2 checked of 10 rows shows "2 / 10".
        mCountView.setText(count + " / " + mListAdapter.getCount());
        mSelectAll.setChecked(mListAdapter.isAllChecked(), false);
    }

    /** Delete and move need a row checked, rename or edit exactly one. */
    public void updateEditButtons() {
        int count = mListAdapter.getCheckedItems().size();
        mDeleteView.setEnabled(count > 0);
        mMoveView.setEnabled(count > 0);
        mRenameView.setEnabled(count == 1);
        // Disabled buttons are also dimmed to 40% opacity.
        mDeleteView.setAlpha(count > 0 ? 1.0f : 0.4f);
        mMoveView.setAlpha(count > 0 ? 1.0f : 0.4f);
        mRenameView.setAlpha(count == 1 ? 1.0f : 0.4f);
    }

    // ---------------------------------------------------------------- dialogs

    public class MoveListener implements DialogWebBookMove.BookMoveListener {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onFinish(String path, ArrayList<Long> resultIds) {
            closeDialog();
            if (mListAdapter.mIsEdit) {
                setEditMode(false);
            }
            reload();
        }
    }

    public void showDialog(Dialog dialog) {
        // mDialog is set before show, so isBusy is true as soon as the dialog appears.
        mDialog = dialog;
        dialog.setOnDismissListener(new MainListView2$53(this));
        dialog.show();
    }

    public void closeDialog() {
        if (mDialog != null) {
            Dialog dialog = mDialog;
            // Cleared before dismiss, so a callback run by the dismiss sees null and a second call
            // does nothing.
            mDialog = null;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Saves the page the host shows in this folder; a page saved already is not saved twice. In the
     * memos a new memo is written.
     */
    public void addPage() {
        if (mListType == 34) {
            // No busy check here: openMemoDialog makes its own.
            openMemoDialog(null);
            return;
        }
        if (isBusy() || mListener == null) {
            return;
        }
        String url = mListener.getPageUrl();
        if (TextUtils.isEmpty(url)) {
            MainUtil.showToast(mContext, R.string.book_none);
            return;
        }
        // The lookup takes only the address, not the folder, so a page saved in any folder counts.
        if (DbBookWeb.getBookId(mContext, url) > 0) {
            MainUtil.showToast(mContext, R.string.book_exist);
            return;
        }
        String title = mListener.getPageTitle();
        // An empty title falls back to the address; the page goes into the folder shown.
        DbBookWeb.insertItem(mContext, mPath, url, TextUtils.isEmpty(title) ? url : title, mListener.getPageIcon());
        MainUtil.showToast(mContext, R.string.book_added);
        reload();
    }

    public void openDirDialog() {
        if (!isBusy()) {
            // Opens on the folder shown; MoveListener reloads when it finishes.
            showDialog(new DialogWebBookDir(mActivity, mPath, new MoveListener()));
        }
    }

    /** Deletes (2), moves to path (3) or renames (4) the checked rows. */
    public void openMoveDialog(int action, String path) {
        List<MainItem.ChildItem> list = mListAdapter.getCheckedItems();
        // In the memos every action is a delete; for bookmarks the action and target path go to
        // DialogWebBookMove. With no row checked, or while busy, nothing opens.
        if (mListType == 34 && !list.isEmpty() && !isBusy()) {
            showDialog(new DialogDeleteBook(mActivity, 34, list, null, false, true, new DeleteListener()));
        } else if (!list.isEmpty() && !isBusy()) {
            showDialog(new DialogWebBookMove(mActivity, list, path, action, new MoveListener()));
        }
    }

    /** The one checked row: a folder is renamed, a page edited (title and address). */
    public void openEditDialog() {
        List<MainItem.ChildItem> list = mListAdapter.getCheckedItems();
        if (list.size() != 1 || isBusy()) {
            return;
        }
        MainItem.ChildItem item = list.get(0);
        if (item.isDir) {
            // A folder has no address, so it goes to the move dialog's rename action (4).
            openMoveDialog(4, mPath);
            return;
        } else if (mListType == 34) {
            openMemoDialog(item);
            return;
        }
        // A page's dialog gets its id, title and address; EditListener reloads after a save.
        showDialog(new DialogWebBookEdit(mActivity, item.id, item.title, item.url, new EditListener()));
    }

    public class EditListener implements DialogWebBookEdit.BookEditListener {
        @Override
        public Bitmap getIcon() {
            // No icon is offered to the edit dialog.
            return null;
        }

        @Override
        public void onEdited(long id, String title, String url) {
            closeDialog();
            setEditMode(false);
            reload();
        }
    }

    /** A memo to write (item null) or edit. */
    public void openMemoDialog(MainItem.ChildItem item) {
        if (!isBusy()) {
            // An id of 0 means a new memo; an edit passes the row's id and path. EditListener also
            // closes this dialog.
            showDialog(new DialogEditMemo(34, item == null ? 0 : item.id, mActivity, new EditListener(), null,
                    item == null ? null : item.path));
        }
    }

    public class DeleteListener implements DialogDeleteBook.DeleteBookListener {
        @Override
        public void onDeleteStart() {
        }

        @Override
        public void onDeleteFinish() {
            closeDialog();
            setEditMode(false);
            reload();
        }
    }

    /** The folders the checked rows may move to (not into themselves), in a menu. */
    public void showFolderMenu(View anchor) {
        List<MainItem.ChildItem> checked = mListAdapter.getCheckedItems();
        if (checked.isEmpty() || mPopupMenu != null || isBusy()) {
            return;
        }
        // Each checked folder and everything under it is dropped, tested by the path plus a slash:
        // moving "/a" drops "/a" and "/a/b" but keeps "/ab".
        List<String> dirs = DbBookWeb.getDirs(mContext);
        for (MainItem.ChildItem item : checked) {
            if (item.isDir) {
                dirs.removeIf(dir -> dir.equals(item.path) || dir.startsWith(item.path + "/"));
            }
        }
        // The folder shown is dropped too, as a move there would change nothing.
        dirs.remove(mPath);
        if (dirs.isEmpty()) {
            MainUtil.showToast(mContext, R.string.folder_none);
            return;
        }
        mPopupMenu = newPopup(anchor);
        Menu menu = mPopupMenu.getMenu();
        // Menu ids are indexes into dirs, which the click handler reads back; "/" shows as the
        // list's title.
        for (int i = 0; i < dirs.size(); i++) {
            menu.add(0, i, 0, "/".equals(dirs.get(i)) ? mContext.getString(R.string.book_list) : dirs.get(i));
        }
        mPopupMenu.setOnMenuItemClickListener(menuItem -> {
            openMoveDialog(3, dirs.get(menuItem.getItemId()));
            return true;
        });
        mPopupMenu.setOnDismissListener(new MainListView2$35(this));
        mPopupMenu.show();
    }

    /** The more menu's import (a bookmarks HTML file to read) and export (a file to write). */
    public void startFileIntent(boolean export) {
        // A create-document request names the file to write, an open-document request picks one to
        // read; both are limited to openable HTML.
        Intent intent = new Intent(export ? Intent.ACTION_CREATE_DOCUMENT : Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/html");
        if (export) {
            intent.putExtra(Intent.EXTRA_TITLE, "bookmarks.html");
        }
        try {
            // Any exception from launching shows the no-app toast instead.
            mActivity.launchForResult(export ? REQUEST_EXPORT : REQUEST_IMPORT, intent);
        } catch (Exception e) {
            MainUtil.showToast(mContext, R.string.no_app);
        }
    }

    /** The picked file of startFileIntent; false for another request. */
    public boolean handleUriResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return false, so the host can hand them on elsewhere.
        if (requestCode != REQUEST_IMPORT && requestCode != REQUEST_EXPORT) {
            return false;
        }
        Uri uri = resultCode == MainActivity.RESULT_OK && data != null ? data.getData() : null;
        if (uri == null) {
            // A cancelled pick or missing data still counts as handled, and nothing else happens.
            return true;
        }
        if (requestCode == REQUEST_IMPORT) {
            // Any open dialog is closed first, as only one is tracked; the load dialog calls
            // reload when done.
            closeDialog();
            showDialog(new DialogWebBookLoad(mActivity, uri.toString(), this::reload));
        } else {
            // Export writes the file directly, with no dialog.
            DialogWebBookSave.saveFile(mContext, uri);
        }
        return true;
    }

    // ---------------------------------------------------------------- search

    public void initSearchView() {
        boolean dark = MainApp.isDarkMode;
        mSearchLayout.setBackgroundColor(dark ? 0xFF212121 : 0xFFFFFFFF);
        mSearchIcon.setImageResource(dark ? R.drawable.outline_arrow_back_dark_24 : R.drawable.outline_arrow_back_black_24);
        mSearchClose.setImageResource(dark ? R.drawable.outline_clear_dark_24 : R.drawable.outline_clear_black_24);
        mSearchRound.setBackColor(dark ? 0xFF404040 : 0xFFF0F0F0);
        mSearchEdit.setTextColor(dark ? 0xFFFAFAFA : 0xFF000000);
    }

    public void showKeyboard() {
        if (mSearchEdit != null) {
            // SHOW_IMPLICIT asks for the keyboard as if the user had not explicitly asked for it.
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The words typed: the rows of every folder whose title or address holds them. */
    public void onSearchText(String text) {
        // Ignored outside search; this also drops the text change that closeSearch makes by
        // emptying the field.
        if (!mSearchMode) {
            return;
        }
        mSearchClose.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
        // Empty text clears the filter; other text is lower-cased, so "News" filters as "news".
        mListTask.setFilter(TextUtils.isEmpty(text) ? null : text.toLowerCase());
    }

    public void closeSearch() {
        if (!mSearchMode) {
            return;
        }
        // The flag goes off before the field is emptied, so onSearchText skips that change and the
        // filter is cleared once, below.
        mSearchMode = false;
        mHeadView.setVisibility(View.VISIBLE);
        // Drags are allowed again now that the folder's own order is shown.
        mListView.setDragEnabled(true);
        mListAdapter.mIsSearch = false;
        if (mSearchLayout != null) {
            mSearchLayout.setVisibility(View.GONE);
            mSearchEdit.setText(null);
        }
        mListTask.setFilter(null);
    }

    // ---------------------------------------------------------------- back and release

    /** Back closes the search, then edit mode, then goes up a folder, then closes. */
    public void handleBack() {
        // Each press undoes one layer only; close is reached only at the top folder with no search
        // or edit mode.
        if (mSearchMode) {
            closeSearch();
        } else if (mListAdapter.mIsEdit) {
            setEditMode(false);
        } else if (mSubMode) {
            // Goes up one folder; setPath then reloads and tells the host.
            setPath(MainUtil.getParentPath(mContext, mPath));
        } else if (mListener != null) {
            mListener.onClose();
        }
    }

    public class ScrollListener implements MyScrollBar.ScrollBarListener {
        @Override
        public int getScrollRange() {
            // With no list view the range, extent and offset are 0.
            return mListView == null ? 0 : mListView.getScrollRange();
        }

        @Override
        public int getScrollExtent() {
            return mListView == null ? 0 : mListView.getScrollExtent();
        }

        @Override
        public int getScrollOffset() {
            return mListView == null ? 0 : mListView.getScrollOffset();
        }

        @Override
        public void onScrollTo(int position) {
            if (mListView != null) {
                mListView.setSelection(position);
            }
        }

        @Override
        public void onScrollDone() {
        }
    }

    public void release() {
        // The dialog and menu close first and the task is cancelled before the adapter is
        // released; mListener is cleared last.
        closeDialog();
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
        mListTask.cancel();
        mListAdapter.release();
        mScrollBar.release();
        mListener = null;
    }
}
