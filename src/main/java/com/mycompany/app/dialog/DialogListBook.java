/*
 * Shows a full-window dialog that hosts a MainListView for one kind of saved-address list, chosen
 * by listType, and relays that list's clicks and actions to a ListBookListener. The constructor
 * changes the caller's list config, builds the view, and starts the first search. The add button
 * opens a popup menu whose items either open the list's edit dialogs, call addBook to check a
 * database table for the current path, or launch a document picker. handleActivityResult takes
 * that picker's result, registers the file in the filter table on a background thread, and posts
 * the list reload back to the UI thread. dismiss clears the activity link, listener, list and
 * views, and later calls check those null fields or the active flag and do nothing.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.data.book.DataBookFilter;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookAds;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.db.book.DbBookGesture;
import com.mycompany.app.db.book.DbBookJava;
import com.mycompany.app.db.book.DbBookLink;
import com.mycompany.app.db.book.DbBookPop;
import com.mycompany.app.db.book.DbBookTrans;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListListener;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.view.MyStatusRelative;

import java.util.Locale;

/**
 * A dialog that wraps one MainListView. Its public fields are read by the static addBook and by
 * the listener callbacks, so they must stay valid until dismiss clears them.
 */
public class DialogListBook extends Dialog {
    public static final int NO_TYPE = 0;

    /**
     * Set to false by dismiss, after which dispatchTouchEvent drops every event.
     */
    public boolean active = true;
    public Context context;
    public MainActivity activity;
    /**
     * Copied once from the config. It picks the menu contents in onAddPopup, the table queried in
     * addBook, and whether the first search gets an address.
     */
    public final int listType;
    /**
     * The trimmed form of the address passed in. addBook uses it, or its host, as the title of a
     * new entry. It is set to null on dismiss.
     */
    public String path;

    public ListBookListener listener;
    public MyStatusRelative statusView;
    public MainListView listView;
    /**
     * Non-null only while a menu is showing. onAddPopup uses it to refuse a second menu, and the
     * dismiss listener resets it.
     */
    public PopupMenu popupMenu;

    public DialogListBook(MainActivity activity, MainListView.ListViewConfig listConfig,
                          String addr, ListBookListener listener) {
        // dialog theme
        super(activity, 2131951916);
        // Window mode is applied only when the preference flag is on, before the content view is
        // set.
        if (PrefPdf.useWindowMode) {
            MainUtil.setWindowMode(getWindow(), PrefPdf.windowMode, PrefPdf.useWindowMode);
        }
        this.activity = activity;
        context = getContext();
        listType = listConfig.listType;
        // Only this trimmed value is stored. The first search further down gets the untrimmed
        // addr.
        path = MainUtil.trimUrl(addr);
        this.listener = listener;

        statusView = (MyStatusRelative) View.inflate(context, R.layout.dialog_list_book, null);
        statusView.setWindow(getWindow());
        // Registers the root view with the activity. dismiss undoes this with setDialogView(null,
        // false).
        this.activity.setDialogView(statusView, true);
        // These settings are written into the caller's config object, so they replace whatever the
        // caller set, and the caller sees the changes too.
        listConfig.isMultiMode = true;
        listConfig.hasTopBar = true;
        listConfig.rootLayout = statusView;
        listConfig.headerOffset = MainApp.barHeight;
        listConfig.hasFooter = true;
        listConfig.showsAppBar = true;
        listConfig.isEditable = true;
        // Only list type 24 shows a delete button.
        if (listType == 24) {
            listConfig.showDeleteButton = true;
        }
        // A zero title resource means none was given, so the generic file title is used.
        if (listConfig.titleRes == 0) {
            listConfig.titleRes = R.string.file;
        }
        // Every callback reads the listener field at call time, so callbacks that arrive after
        // dismiss has cleared it do nothing.
        listView = new MainListView(this.activity, context, listConfig, new MainListListener() {
            @Override
            public void onFinished() {
                ListBookListener bookListener = DialogListBook.this.listener;
                if (bookListener != null) {
                    bookListener.onFinished();
                }
            }

            @Override
            public void onItemClick(int flags, MainItem.ChildItem item, boolean longClick) {
                // The longClick flag is not passed on. Every click reaches the listener with its
                // flags as the index and a fixed action of 2.
                ListBookListener bookListener = DialogListBook.this.listener;
                if (bookListener != null) {
                    bookListener.onItemSelected(flags, item, 2);
                }
            }

            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onAddPopup(View anchorView) {
                // Type 22 has no menu: the add button opens the URL editor with no item.
                if (listType == 22) {
                    if (listView != null) {
                        listView.openEditUrlDialog(null);
                    }
                    return;
                }
                // A tap while a menu is already open is ignored rather than replacing that menu.
                if (popupMenu != null) {
                    return;
                }
                if (popupMenu != null) {
                    popupMenu.dismiss();
                    popupMenu = null;
                }
                if (anchorView == null) {
                    return;
                }
                // In dark mode the menu is built through a themed context wrapper so it uses the
                // dark menu style.
                if (MainApp.isDarkMode) {
                    popupMenu = new PopupMenu(new ContextThemeWrapper(DialogListBook.this.activity,
                            R.style.MenuThemeDark), anchorView);
                } else {
                    popupMenu = new PopupMenu(DialogListBook.this.activity, anchorView);
                }
                Menu menu = popupMenu.getMenu();
                // Type 23 gets five items with ids 0 to 4, and other types get three with ids 0 to
                // 2. The click handler below reads the same id differently depending on listType.
                if (listType == 23) {
                    menu.add(Menu.NONE, 0, Menu.NONE, R.string.add_url);
                    menu.add(Menu.NONE, 1, Menu.NONE, R.string.add_file);
                    menu.add(Menu.NONE, 2, Menu.NONE, R.string.get_adblock_plus);
                    // Items 3 and 4 get a title built from an icon resource and a label, and the
                    // click handler maps them to the two filter dialogs.
                    menu.add(Menu.NONE, 3, Menu.NONE, MainUtil.getIconTitle(context,
                            2131231124, "Adblock Plus"));
                    menu.add(Menu.NONE, 4, Menu.NONE, MainUtil.getIconTitle(context,
                            2131231125, "AdGuard"));
                } else {
                    menu.add(Menu.NONE, 0, Menu.NONE, R.string.add_edit_url);
                    menu.add(Menu.NONE, 1, Menu.NONE, R.string.add_dir_url);
                    menu.add(Menu.NONE, 2, Menu.NONE, R.string.add_dir_file);
                }
                // Always returns true, so the menu treats every selection as handled.
                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case 0:
                            if (listView != null) {
                                listView.openEditUrlDialog(null);
                            }
                            break;
                        case 1:
                            // Outside type 23, id 1 adds an entry titled with the host of the
                            // current path. For type 23 it opens the system document picker
                            // instead.
                            if (listType != 23) {
                                addBook(DialogListBook.this, true);
                                break;
                            }
                            try {
                                if (DialogListBook.this.activity == null) {
                                    break;
                                }
                                // Asks for the MIME type of the txt extension and falls back to
                                // any text type when the map has none.
                                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
                                if (TextUtils.isEmpty(mime)) {
                                    mime = "text/*";
                                }
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType(mime);
                                // The persistable grant lets handleActivityResult keep read access
                                // to the chosen URI through takeUriPermission.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                                // Request code 9 is the only code that handleActivityResult
                                // accepts.
                                DialogListBook.this.activity.launchForResult(9, intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            // Outside type 23, id 2 adds an entry titled with the full path. For
                            // type 23 it opens the list-book dialog.
                            if (listType != 23) {
                                addBook(DialogListBook.this, false);
                                break;
                            }
                            if (listView != null) {
                                listView.openListBookDialog();
                            }
                            break;
                        case 3:
                            // Ids 3 and 4 act only for type 23. They open the filter dialog with
                            // false and true respectively.
                            if (listType == 23) {
                                if (listView != null) {
                                    listView.openSetFilterDialog(false);
                                }
                            }
                            break;
                        case 4:
                            if (listType == 23) {
                                if (listView != null) {
                                    listView.openSetFilterDialog(true);
                                }
                            }
                            break;
                    }
                    return true;
                });
                // Clearing the field when the menu closes lets the next tap on the add button open
                // a new menu.
                popupMenu.setOnDismissListener(popup -> {
                    if (popupMenu != null) {
                        popupMenu.dismiss();
                        popupMenu = null;
                    }
                });
                popupMenu.show();
            }

            @Override
            public void onItemAction(int action, MainItem.ChildItem item) {
                // Actions arrive with an index of -1, which sets them apart from clicks that pass
                // their flags.
                ListBookListener bookListener = DialogListBook.this.listener;
                if (bookListener != null) {
                    bookListener.onItemSelected(-1, item, action);
                }
            }
        });

        setContentView(statusView);
        // Touches outside the dialog do not close it. Only the back key or onClose do.
        setCanceledOnTouchOutside(false);
        // list types 19 to 28 start without an initial path
        if (listType == 19 || listType == 20 || listType == 21 || listType == 22
                || listType == 23 || listType == 24 || listType == 25 || listType == 26
                || listType == 27 || listType == 28) {
            listView.searchList(null);
        } else {
            // The other list types start from the address as passed in, not the trimmed path.
            listView.searchList(addr);
        }
    }

    /**
     * Receives item clicks and actions as (index, item, action), plus the list's finished event.
     * dismiss clears it.
     */
    public interface ListBookListener {
        void onItemSelected(int index, MainItem.ChildItem item, int action);

        void onFinished();
    }

    /**
     * Checks whether the title is already stored in the table for this list type. If it is, the
     * list reloads with that row's id. If not, the edit dialog opens with a new item. isTitle
     * picks the host of the path over the full path.
     */
    public static void addBook(DialogListBook dialog, boolean isTitle) {
        if (dialog.listView == null) {
            return;
        }
        String title;
        if (isTitle) {
            title = MainUtil.getHost(dialog.path, true);
        } else {
            title = dialog.path;
        }
        // An empty title, for example from a null path or a path with no host, shows an
        // invalid-URL toast and adds nothing.
        if (TextUtils.isEmpty(title)) {
            MainUtil.showToast(dialog.context, R.string.invalid_url);
            return;
        }

        // Stays 0 when the list type has no table here (22, 23, 24, 28 and others), when no row
        // matches, or when the query throws. Zero means not found.
        long find = 0;
        int listType = dialog.listType;
        // Each branch runs the same lookup, the _id of the first row whose _path equals the title,
        // against the table that belongs to the list type.
        if (listType == 19) {
            Context context = dialog.context;
            if (context != null) {
                Cursor cursor = null;
                try {
                    cursor = DbUtil.query(DbBookAds.getInstance(context).getWritableDatabase(), "DbBookAds_table",
                            new String[]{"_id"}, "_path=?", new String[]{title}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        find = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cursor is closed outside the try, so it is closed whether the read succeeded
                // or threw.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (listType == 20) {
            Context context = dialog.context;
            if (context != null) {
                Cursor cursor = null;
                try {
                    cursor = DbUtil.query(DbBookPop.getInstance(context).getWritableDatabase(), "DbBookPop_table",
                            new String[]{"_id"}, "_path=?", new String[]{title}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        find = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (listType == 21) {
            Context context = dialog.context;
            if (context != null) {
                Cursor cursor = null;
                try {
                    cursor = DbUtil.query(DbBookLink.getInstance(context).getWritableDatabase(), "DbBookLink_table",
                            new String[]{"_id"}, "_path=?", new String[]{title}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        find = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (listType == 25) {
            Context context = dialog.context;
            if (context != null) {
                Cursor cursor = null;
                try {
                    cursor = DbUtil.query(DbBookGesture.getInstance(context).getWritableDatabase(),
                            "DbBookGesture_table", new String[]{"_id"}, "_path=?", new String[]{title}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        find = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (listType == 26) {
            Context context = dialog.context;
            if (context != null) {
                Cursor cursor = null;
                try {
                    cursor = DbUtil.query(DbBookJava.getInstance(context).getWritableDatabase(), "DbBookJava_table",
                            new String[]{"_id"}, "_path=?", new String[]{title}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        find = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (listType == 27) {
            Context context = dialog.context;
            if (context != null) {
                Cursor cursor = null;
                try {
                    cursor = DbUtil.query(DbBookTrans.getInstance(context).getWritableDatabase(),
                            "DbBookTrans_table", new String[]{"_id"}, "_path=?", new String[]{title}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        find = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Any positive id counts as a duplicate: a toast is shown and the list reloads with that
        // id instead of adding a second row.
        if (find > 0) {
            MainUtil.showToast(dialog.context, R.string.already_registered);
            dialog.listView.reloadWithId(find, false);
        } else {
            MainItem.ChildItem childItem = new MainItem.ChildItem();
            // The edit dialog receives an item with id -1 and the title as both path and title.
            childItem.id = -1L;
            childItem.path = title;
            childItem.title = title;
            dialog.listView.openEditUrlDialog(childItem);
        }
    }

    /**
     * Returns false only for request codes other than 9. A code-9 result is reported as handled
     * even when it was cancelled or rejected.
     */
    public final boolean handleActivityResult(int req, int res, Intent intent) {
        if (req != 9) {
            return false;
        }
        // A cancelled pick or a missing intent does nothing beyond returning true.
        if (res == Activity.RESULT_OK && intent != null) {
            Uri uri = intent.getData();
            if (uri == null) {
                MainUtil.showToast(context, R.string.wrong_approach);
                return true;
            }
            String uriPath = uri.toString();
            if (TextUtils.isEmpty(uriPath)) {
                MainUtil.showToast(context, R.string.wrong_approach);
                return true;
            }
            // The permission is taken before the name lookup and readability check that read the
            // URI.
            MainUtil.takeUriPermission(context, uri);
            String name = MainUri.getUriName(context, uriPath);
            if (listView != null) {
                boolean isValid = false;
                if (!TextUtils.isEmpty(name)) {
                    // Only the text after the last dot is checked, in lower case. For example,
                    // "list.TXT" checks "txt", and a name with no dot is rejected.
                    int dotIdx = name.lastIndexOf(".");
                    if (dotIdx != -1) {
                        isValid = Compress.isSupportedExt(
                                name.substring(dotIdx + 1).toLowerCase(Locale.US));
                    }
                }
                if (!isValid) {
                    MainUtil.showToast(context, R.string.wrong_approach);
                } else if (!MainUtil.isReadable(context, uriPath)) {
                    MainUtil.showToast(context, R.string.wrong_approach);
                } else {
                    // The loading cover is shown here and cleared in the runnable posted at the
                    // end of the background work.
                    listView.setCoverLoading(0, true);
                    // The database query, insert and file-size lookup run off the UI thread.
                    new Thread() {
                        @Override
                        public void run() {
                            // The context field is read once into a local, since dismiss can set
                            // the field to null while this thread runs.
                            Context ctx = context;
                            if (ctx == null) {
                                return;
                            }
                            long find = 0;
                            if (!TextUtils.isEmpty(uriPath)) {
                                Cursor cursor = null;
                                try {
                                    cursor = DbUtil.query(DbBookFilter.getInstance(ctx).getWritableDatabase(),
                                            "DbBookFilter_table", new String[]{"_id"}, "_path=?",
                                            new String[]{uriPath}, null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        find = cursor.getLong(cursor.getColumnIndex("_id"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                            int toastMsg = 0;
                            // An existing row whose size is not yet known gets its size fetched; a
                            // size of -1234 is shown as the no-internet case, and any other size
                            // is formatted with the row's time. An existing row with a known size
                            // only gets the already-registered toast.
                            if (find > 0) {
                                MainItem.ChildItem data = DataBookFilter.getInstance().getItem(find);
                                if (data != null && data.fileSize <= 0L) {
                                    data.fileSize = MainUtil.getFileSize(ctx, uriPath);
                                    if (data.fileSize == -1234L) {
                                        data.infoText = ctx.getString(R.string.no_internet);
                                        data.sizeText = null;
                                        toastMsg = R.string.no_internet;
                                    } else {
                                        data.infoText = MainUtil.formatDate(data.time, "yyyy.MM.dd HH:mm");
                                        data.sizeText = MainUtil.formatSize(data.fileSize);
                                        toastMsg = R.string.offline_filter_reg;
                                    }
                                } else {
                                    toastMsg = R.string.already_registered;
                                }
                            } else {
                                // A new URI is inserted with its display name and added to the
                                // shared DataBookFilter data. find stays 0, and no toast is shown.
                                MainItem.ChildItem data = DbBookFilter.insertItem(ctx, uriPath, name);
                                DataBookFilter.getInstance().addItem(data);
                            }

                            // If the dialog was dismissed meanwhile, the status view is null and
                            // the UI update is skipped.
                            View view = statusView;
                            if (view == null) {
                                return;
                            }
                            // Final copies are needed because the lambda cannot capture find and
                            // toastMsg, which are reassigned above.
                            long finalFind = find;
                            int finalToastMsg = toastMsg;
                            view.post(() -> {
                                if (listView == null) {
                                    return;
                                }
                                if (finalToastMsg != 0) {
                                    MainUtil.showToast(context, finalToastMsg);
                                }
                                listView.setCoverLoading(0, false);
                                // Reloads with the found id, or with 0 after an insert.
                                listView.reloadWithId(finalFind, false);
                            });
                        }
                    }.start();
                }
            }
        }
        return true;
    }

    /**
     * <p>onConfigurationChanged</p>
     */
    public final void updateConfiguration(Configuration newConfig) {
        // The status bar color is reset only when the list reports that the configuration change
        // affected it, and it follows the dark-mode flag.
        if (listView == null) {
            return;
        }
        if (listView.onConfigChanged(newConfig)) {
            if (statusView != null) {
                statusView.setStatusColor(getWindow(), (MainApp.isDarkMode ? -16777216 : -855310));
            }
        }
    }

    /**
     * <p>리스너 활성화, 비활성화</p>
     */
    public final void setListEnabled(boolean enable) {
        // The flag is passed unchanged to stopListing, the same call dismiss makes with true.
        if (listView != null) {
            listView.stopListing(enable);
        }
    }

    @Override
    public final void dismiss() {
        // active goes false first so touches are dropped at once. The null context on a second
        // call returns early, so the teardown and super.dismiss run only once.
        active = false;
        if (context == null) {
            return;
        }
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        // Detaches the dialog view from the activity before the reference is dropped.
        if (activity != null) {
            activity.setDialogView(null, false);
            activity = null;
        }
        context = null;
        listener = null;
        if (listView != null) {
            // Listing is stopped before the views are released and the list reference is cleared.
            listView.stopListing(true);
            listView.releaseViews();
            listView = null;
        }
        path = null;
        statusView = null;
        super.dismiss();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // After dismiss, or without a list, events are refused.
        if (!active) {
            return false;
        }
        if (listView == null) {
            return false;
        }
        // The list sees each event for its scroll handling before normal dispatch, and any
        // exception from dispatch is caught and reported as not handled.
        listView.onScrollTouch(event);
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * <p>리스트 모드 설정</p>
     */
    public final void setListMode(boolean multiMode) {
        if (listView != null) {
            // Forwards the mode with a fixed second argument of false.
            listView.onListDone(multiMode, false);
        }
    }

    /**
     * <p>리스트 업데이트</p>
     */
    public final void setListUpdate(boolean isList) {
        if (listView != null) {
            // Uses the same cover index 0 as the file-registration path, so the two can overlap on
            // the same cover.
            listView.setCoverLoading(0, isList);
        }
    }

    public final void refreshList() {
        if (statusView == null) {
            return;
        }
        // The refresh is posted to the status view's queue and runs later on the UI thread. If the
        // dialog is dismissed first, the null list makes it return.
        statusView.post(() -> {
            if (listView == null || listView.listAdapter == null) {
                return;
            }
            listView.listAdapter.notifyDataSetChanged();
            // Only list type 29 also updates its select bar after the data changes.
            if (listView.listType == 29) {
                listView.updateSelectBarEnabled();
            }
        });
    }

    @Override
    public final void onBackPressed() {
        // The list gets the back key first, for example to leave a mode it is in. The dialog
        // closes only when the list does not consume it.
        if (listView != null && listView.handleBack()) {
            return;
        }
        dismiss();
    }
}
