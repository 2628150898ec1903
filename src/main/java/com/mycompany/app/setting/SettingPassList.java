/*
 * Shows the stored password entries as a scrolling list and lets the user open, edit and delete
 * them, import them from a CSV document or export them. onCreate builds the views, the adapter and
 * the listeners, then starts a LoadTask that reads rows from the DbBookPass table in the
 * background and hands them to the adapter in onSuccess, with one blank item appended when any row
 * was kept. The item, info, load and save dialogs are each held in a field, and isBusy treats any
 * non-null one as open, so no other dialog opens until the matching hide method clears its field.
 * Document picks come back through handleActivityResult, which either updates the save folder or
 * opens the CSV load dialog, and closing that dialog reloads the list.
 */
package com.mycompany.app.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookPass;
import com.mycompany.app.dialog.DialogPassInfo;
import com.mycompany.app.dialog.DialogPassLoad;
import com.mycompany.app.dialog.DialogPassSave;
import com.mycompany.app.main.BitmapUtil;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListLoader;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyButtonText;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundImage;
import com.mycompany.app.view.MyScrollBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SettingPassList extends SettingActivity {

    /**
     * Index passed when the add button opens the item dialog with no chosen item; when
     * showItemDialog then falls back to the first entry, this index points at that same entry for
     * removal.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    public MyButtonImage addButton;
    public MyButtonImage menuButton;
    public MyScrollBar scrollBar;
    public int itemHeight;

    public ImageView emptyImage;
    public MyCoverView coverView;
    public MyButtonText syncButton;
    /**
     * Set true by a load that yields entries while the sync button exists, and reset when the list
     * empties; finish turns it into RESULT_OK for the caller.
     */
    public boolean dataChanged;
    public SettingPassAdapter adapter;
    /**
     * The running load, if any; loadList replaces it, and the task's own success or failure
     * callback clears it.
     */
    public LoadTask loadTask;

    /**
     * Dark-mode flag last applied to the views; onConfigurationChanged compares against it so
     * colours are redone only when the flag has flipped.
     */
    public boolean lastNightMode;
    /**
     * Icon view and path of the open item dialog are kept in fields so the async icon callbacks
     * can reach them and hideItemDialog can release them; the callbacks return early once these
     * are cleared.
     */
    public MyRoundImage dialogImage;
    public String dialogIconPath;
    public MyDialogBottom itemDialog;
    public MainListLoader dialogLoader;
    public DialogPassInfo infoDialog;
    public DialogPassLoad loadDialog;
    public DialogPassSave saveDialog;
    public PopupMenu popupMenu;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before any colouring so onConfigurationChanged has a baseline to compare with.
        lastNightMode = MainApp.isDarkMode;

        // Both request codes that handleActivityResult answers are passed here with no intent
        // before the views are built.
        launchForResult(9, null);
        launchForResult(18, null);

        initView(2131493212, 2131886971);
        addButton = findViewById(R.id.add_view);
        menuButton = findViewById(R.id.menu_view);
        scrollBar = findViewById(R.id.scroll_bar);
        emptyImage = findViewById(R.id.empty_image);
        coverView = findViewById(R.id.cover_view);
        // The same colouring is repeated in onConfigurationChanged when the theme flips.
        if (MainApp.isDarkMode) {
            addButton.setImageResource(2131231531);
            menuButton.setImageResource(2131231690);
            listView.setBackgroundColor(-14606047);
        } else {
            addButton.setImageResource(2131231528);
            menuButton.setImageResource(2131231687);
            listView.setBackgroundColor(-1);
        }
        // The add button opens the item dialog with no item; showItemDialog then decides between a
        // single entry and all entries.
        addButton.setOnClickListener(view -> showItemDialog(SettingPassList.this, DEFAULT_INDEX, null));
        menuButton.setOnClickListener(view -> {
            // Taps are ignored while a popup is already showing; the dismiss listener below clears
            // the field so the next tap builds a fresh menu.
            if (popupMenu != null) {
                return;
            }
            if (popupMenu != null) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            if (view == null) {
                return;
            }
            if (MainApp.isDarkMode) {
                popupMenu = new PopupMenu(new ContextThemeWrapper(SettingPassList.this,
                        2131951939), view);
            } else {
                popupMenu = new PopupMenu(SettingPassList.this, view);
            }
            Menu menu = popupMenu.getMenu();
            // Menu id 1 opens the export dialog; any other id, here 0, takes the CSV import path.
            menu.add(Menu.NONE, 0, Menu.NONE, 2131886585);
            menu.add(Menu.NONE, 1, Menu.NONE, 2131886464);
            popupMenu.setOnMenuItemClickListener(item -> {
                int id = item.getItemId();
                if (id == 1) {
                    if (isBusy()) {
                        return true;
                    }
                    hideSaveDialog();
                    // Export needs at least one real entry; with no adapter or a last index of 0,
                    // only a toast is shown.
                    if (adapter == null || adapter.getLastIndex() == 0) {
                        MainUtil.showToast(this, 2131886891);
                        return true;
                    }
                    saveDialog = new DialogPassSave(this);
                    saveDialog.setOnDismissListener(dialog -> hideSaveDialog());
                    saveDialog.show();
                    return true;
                }
                try {
                    // The platform is asked for the MIME type of csv, and any type is used when it
                    // has none, so the picker still opens.
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv");
                    if (TextUtils.isEmpty(type)) {
                        type = "*/*";
                    }
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType(type);
                    // Persistable read permission lets handleActivityResult keep access to the
                    // chosen document through takeUriPermission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    // The pick comes back to handleActivityResult under request code 9, which
                    // checks the extension and opens the load dialog.
                    launchForResult(9, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            });
            popupMenu.setOnDismissListener(menu1 -> {
                if (popupMenu != null) {
                    popupMenu.dismiss();
                    popupMenu = null;
                }
            });
            popupMenu.show();
        });

        // The sync button is found and wired only in secret mode; otherwise syncButton stays null
        // and every later use checks for that.
        if (PrefSync.secretMode) {
            syncButton = findViewById(R.id.sync_view);
            if (MainApp.isDarkMode) {
                syncButton.setTextColor(-328966);
                syncButton.setBackgroundColors(-15198184, -12632257);
            } else {
                syncButton.setTextColor(-16777216);
                syncButton.setBackgroundColors(-855310, 553648128);
            }
            // Sync reloads the non-secret rows and shows a toast on an empty result; because
            // secret mode is on, LoadTask passes each such row to DbBookPass.insertItem.
            syncButton.setOnClickListener(view -> loadList(false, true));
        }

        // The scroll bar reads range, offset and extent straight from the RecyclerView and gets 0
        // once listView is gone.
        scrollBar.setListener(new MyScrollBar.ScrollBarListener() {
            @Override
            public int getScrollRange() {
                if (listView == null) {
                    return 0;
                }
                return listView.computeVerticalScrollRange();
            }

            @Override
            public int getScrollOffset() {
                if (listView == null) {
                    return 0;
                }
                return listView.computeVerticalScrollOffset();
            }

            @Override
            public int getScrollExtent() {
                if (listView == null) {
                    return 0;
                }
                return listView.computeVerticalScrollExtent();
            }

            @Override
            public void onScrollDone() {}

            @Override
            public void onScrollTo(int position) {
                if (listView == null || adapter == null) {
                    return;
                }
                if (position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        });

        adapter = new SettingPassAdapter(context,
                new SettingPassAdapter.PassListListener() {
            @Override
            public void onScrollTop() {
                RecyclerView view = listView;
                if (view != null) {
                    view.scrollToPosition(0);
                }
            }

            @Override
            public void onItemClick(int position, MainItem.ChildItem item, boolean isIcon) {
                if (isIcon) {
                    showItemDialog(SettingPassList.this, position, item);
                } else {
                    if (isBusy()) {
                        return;
                    }
                    hideInfoDialog();
                    infoDialog = new DialogPassInfo(SettingPassList.this, item.id, item.path,
                            item.user, item.pass, item.url, new DialogPassInfo.PassInfoListener() {
                        @Override
                        public Bitmap getIcon() {
                            return null;
                        }
                        @Override
                        public void onDismiss(String newPath) {
                        }
                        @Override
                        public void onSave(String user, String pass) {
                            MainUtil.showToast(SettingPassList.this, 2131887083);
                            if (adapter != null && adapter.items != null) {
                                List<MainItem.ChildItem> items = adapter.items;
                                if (position >= 0 && position < items.size() - 1
                                        && !TextUtils.isEmpty(user)) {
                                    MainItem.ChildItem item = adapter.items.get(position);
                                    if (item != null) {
                                        item.user = user;
                                        item.pass = pass;
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            hideInfoDialog();
                        }
                    });
                    infoDialog.setOnDismissListener(dialog -> hideInfoDialog());
                    infoDialog.show();
                }
            }
        });
        itemHeight = getResources().getDimensionPixelSize(2131166032);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listView == null) {
                    return;
                }
                // The divider shows only once the list has scrolled away from the very top.
                if (listView.computeVerticalScrollOffset() > 0) {
                    listView.showDivider();
                } else {
                    listView.hideDivider();
                }
                if (scrollBar == null || adapter == null) {
                    return;
                }
                // The number of rows that fit the bar: a 1200 px bar with 150 px rows gives a
                // viewHeight of 8, and the bar gets that with the full item count, blank item
                // included.
                int barHeight = scrollBar.getHeight();
                int viewHeight = barHeight / itemHeight;
                scrollBar.updateItems(viewHeight, adapter.getItemCount());
            }
        });
        // The cover stays up until LoadTask.onSuccess hides it; the first load reads secret rows
        // in secret mode and normal rows otherwise, with no toast.
        coverView.show(true);
        loadList(PrefSync.secretMode, false);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastNightMode == MainApp.isDarkMode) {
            return;
        }
        lastNightMode = MainApp.isDarkMode;
        if (listView == null) {
            return;
        }
        try {
            if (MainApp.isDarkMode) {
                addButton.setImageResource(2131231531);
                menuButton.setImageResource(2131231690);
                listView.setBackgroundColor(-14606047);
            } else {
                addButton.setImageResource(2131231528);
                menuButton.setImageResource(2131231687);
                listView.setBackgroundColor(-1);
            }
            if (adapter != null) {
                // Rows are rebound so the adapter redraws them in the new theme.
                adapter.notifyDataSetChanged();
            }
            if (syncButton != null) {
                if (MainApp.isDarkMode) {
                    syncButton.setTextColor(-328966);
                    syncButton.setBackgroundColors(-15198184, -12632257);
                } else {
                    syncButton.setTextColor(-16777216);
                    syncButton.setBackgroundColors(-855310, 553648128);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing window focus hides the scroll bar.
        if (!hasFocus && scrollBar != null) {
            scrollBar.setShown(false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is finishing, not on every pause: popups and dialogs
        // are dismissed, and the load task is flagged failed so its loop stops at the next row and
        // drops its items.
        if (isFinishing()) {
            if (popupMenu != null) {
                popupMenu.dismiss();
                popupMenu = null;
            }
            hideItemDialog();
            hideInfoDialog();
            hideLoadDialog();
            hideSaveDialog();

            if (loadTask != null) {
                loadTask.failed = true;
            }
            loadTask = null;
        }
    }

    @Override
    public final void finish() {
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (addButton != null) {
            addButton.release();
            addButton = null;
        }
        if (menuButton != null) {
            menuButton.release();
            menuButton = null;
        }
        if (scrollBar != null) {
            scrollBar.release();
            scrollBar = null;
        }
        if (syncButton != null) {
            syncButton.release();
            syncButton = null;
        }
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        // The adapter's icon loader is released and its references cleared so it no longer holds
        // the context, the list or the listener.
        if (adapter != null) {
            if (adapter.loader != null) {
                adapter.loader.release();
                adapter.loader = null;
            }
            adapter.context = null;
            adapter.items = null;
            adapter.listener = null;
            adapter = null;
        }
        emptyImage = null;
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 18 is handled only while the save dialog is open, and the method returns here
        // whatever the result, so the code-9 branch below never sees it.
        if (saveDialog != null) {
            if (requestCode == 18) {
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        MainUtil.showToast(saveDialog.context, 2131886609);
                    } else {
                        // The picked folder is stored as a tree path; PrefPath and the preferences
                        // are written only when it differs from the current one, and the dialog's
                        // path label is refreshed.
                        String uriText = MainUri.getTreePath(uri);
                        if (TextUtils.isEmpty(uriText)) {
                            MainUtil.showToast(saveDialog.context, 2131886609);
                        } else {
                            if (!uriText.equals(PrefPath.mUriDown)) {
                                PrefPath.mUriDown = uriText;
                                PrefSet.setString(6, saveDialog.context, "mUriDown", uriText);
                                if (saveDialog.pathView != null) {
                                    saveDialog.pathView.setText(MainUri.getUriName(saveDialog.context,
                                            PrefPath.mUriDown));
                                    saveDialog.pathView.setTextColor(MainApp.isDarkMode ? -328966
                                            : -16777216);
                                }
                            }
                            // Permission is taken even when the folder has not changed.
                            MainUtil.takeUriPermission(saveDialog.context, uri);
                        }
                    }
                }
                return;
            }
        }
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                MainUtil.showToast(this, 2131886607);
                return;
            }
            String uriText = uri.toString();
            if (TextUtils.isEmpty(uriText)) {
                MainUtil.showToast(this, 2131886607);
                return;
            }
            // The display name, not the URI, decides the type: a name whose extension is not csv
            // gets the error toast and no dialog.
            String path = MainUtil.getUriTitle(context, uriText);
            String ext = MainUtil.getExtension(path);
            if (!"csv".equals(ext)) {
                MainUtil.showToast(this, 2131886607);
                return;
            }
            MainUtil.takeUriPermission(context, uri);
            // Permission is kept even when another open dialog stops the load dialog from opening
            // now.
            if (isBusy()) {
                return;
            }
            hideLoadDialog();
            loadDialog = new DialogPassLoad(this, uriText);
            // Closing the load dialog reloads the list with the cover shown and a toast if it
            // comes back empty; nothing happens once onDestroy has cleared coverView.
            loadDialog.setOnDismissListener(dialog -> {
                hideLoadDialog();
                if (coverView == null) {
                    return;
                }
                coverView.show(true);
                loadList(PrefSync.secretMode, true);
            });
            loadDialog.show();
        }
    }

    public final void loadList(boolean secret, boolean show) {
        // Any earlier task is flagged failed before it is replaced; secret selects which rows are
        // read, and show becomes the task's showToast.
        if (loadTask != null) {
            loadTask.failed = true;
        }
        loadTask = null;
        loadTask = new LoadTask(this, secret, show);
        loadTask.execute2();
    }

    public static class LoadTask extends MyAsyncTask {
        /**
         * Weak reference so a pending task does not keep a finished activity alive; each callback
         * returns once it has been cleared.
         */
        public final WeakReference<SettingPassList> activityRef;
        public final boolean secret;
        public final boolean showToast;
        /**
         * Rows built in the background: null or empty when nothing usable was read or the task was
         * abandoned, otherwise ending with one blank item.
         */
        public ArrayList<MainItem.ChildItem> items;

        public LoadTask(SettingPassList activity, boolean secret, boolean showToast) {
            activityRef = new WeakReference<>(activity);
            this.secret = secret;
            this.showToast = showToast;
        }

        /**
         * Returns with no items if the activity is gone or the task was already flagged failed.
         */
        @Override
        public final void runInBackground() {
            if (activityRef == null) {
                return;
            }
            SettingPassList activity = activityRef.get();
            if (activity == null || failed) {
                return;
            }
            Cursor cursor = null;
            try {
                // Only rows whose _secret column matches this task's flag are read, sorted
                // ascending by path.
                String selection = "_secret=?";
                String[] args = {secret ? "1" : "0"};
                String order = "_path ASC";
                cursor = DbUtil.query(DbBookPass.getInstance(activity.
                        context).getWritableDatabase(), "DbBookPass_table", null,
                        selection, args, order);
                if (cursor != null && cursor.moveToFirst()) {
                    int idIdx = cursor.getColumnIndex("_id");
                    int pathIdx = cursor.getColumnIndex("_path");
                    int iconIdx = cursor.getColumnIndex("_icon");
                    int userIdx = cursor.getColumnIndex("_user_val");
                    int passIdx = cursor.getColumnIndex("_pass_val");
                    int urlIdx = cursor.getColumnIndex("_rsv1");
                    items = new ArrayList<>();
                    do {
                        // A cancelled task stops mid-loop, discards what it has read and closes
                        // the cursor itself before returning.
                        if (failed) {
                            items = null;
                            cursor.close();
                            return;
                        }
                        MainItem.ChildItem item = new MainItem.ChildItem();
                        item.type = 31;
                        item.id = cursor.getLong(idIdx);
                        item.path = cursor.getString(pathIdx);
                        item.user = cursor.getString(userIdx);
                        item.pass = cursor.getString(passIdx);
                        item.url = cursor.getString(urlIdx);
                        if (TextUtils.isEmpty(item.url)) {
                            item.url = "https://" + item.path;
                        }
                        // When secret mode is on but normal rows are being read, each row is
                        // passed to DbBookPass.insertItem; its icon comes from the saved icon file
                        // or, failing that, from the row's _icon blob, which is then saved as a
                        // file.
                        if (PrefSync.secretMode && !secret) {
                            String iconPath = MainUtil.getIconName(item.path);
                            Bitmap bmp = MainUtil.loadIcon(activity.context, iconPath);
                            if (!MainUtil.isValidBitmap(bmp)) {
                                byte[] blob = cursor.getBlob(iconIdx);
                                if (blob != null && blob.length > 0) {
                                    bmp = BitmapUtil.decodeBytes(blob, blob.length);
                                    if (MainUtil.isValidBitmap(bmp)) {
                                        MainUtil.saveIcon(iconPath, bmp);
                                    }
                                }
                            }
                            item.id = DbBookPass.insertItem(activity.context, item.path, bmp, item.user,
                                    item.pass, item.url);
                            // The id returned by insertItem replaces the row's id, and a zero id
                            // leaves the row out of the list.
                            if (item.id == 0) {
                                continue;
                            }
                        }
                        items.add(item);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after an exception as well, so the cursor is closed on both paths.
            if (cursor != null) {
                cursor.close();
            }
            if (items == null || items.isEmpty()) {
                return;
            }
            // A blank item follows the real rows; edits and removals bound their index by size
            // minus one, so they never touch it.
            items.add(new MainItem.ChildItem());
        }

        @Override
        public final void onSuccess() {
            if (activityRef == null) {
                return;
            }
            SettingPassList activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Clearing loadTask marks no load as running; the loader's pending items are dropped
            // before the adapter takes the new list, even a null one.
            activity.loadTask = null;
            SettingPassAdapter adapter = activity.adapter;
            if (adapter != null) {
                if (adapter.loader != null) {
                    adapter.loader.loadItems = null;
                }
                adapter.items = items;
                adapter.notifyDataSetChanged();
            }
            if (activity.coverView == null) {
                return;
            }
            activity.coverView.hide(true);
            // An empty result hides the add button and shows the empty image; the sync button,
            // when present, is shown and dataChanged is reset.
            if (items == null || items.isEmpty()) {
                activity.addButton.setVisibility(View.GONE);
                activity.emptyImage.setVisibility(View.VISIBLE);
                if (activity.syncButton != null) {
                    activity.syncButton.setVisibility(View.VISIBLE);
                    activity.dataChanged = false;
                }
                if (showToast) {
                    MainUtil.showToast(activity, 2131886590);
                }
                return;
            }
            // A non-empty result reverses that and, in secret mode, marks the data as changed.
            activity.addButton.setVisibility(View.VISIBLE);
            activity.emptyImage.setVisibility(View.GONE);
            if (activity.syncButton != null) {
                activity.syncButton.setVisibility(View.GONE);
                activity.dataChanged = true;
            }
        }

        @Override
        public final void onFailure() {
            if (activityRef == null) {
                return;
            }
            SettingPassList activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.loadTask = null;
        }
    }

    /**
     * Shared by the add button and icon taps: index is the row's adapter position, or
     * DEFAULT_INDEX when no item was chosen; nothing opens while another dialog is open.
     */
    public static void showItemDialog(SettingPassList list, int index, MainItem.ChildItem item) {
        if (list.adapter == null || list.isBusy()) {
            return;
        }
        list.hideItemDialog();
        View dialogView = View.inflate(list, 2131492934, null);
        final MyDialogLinear dialogLayout = dialogView.findViewById(R.id.apply_view);
        final MyRoundImage iconView = dialogView.findViewById(R.id.icon_view);
        TextView titleView = dialogView.findViewById(R.id.title_text);
        final MyLineText removeView = dialogView.findViewById(R.id.info_text);
        if (MainApp.isDarkMode) {
            UiHelper.colorTitleAndButton(titleView, -328966,
                    removeView, 2131232051,
                    -328966);
        } else {
            UiHelper.colorTitleAndButton(titleView, -16777216,
                    removeView, 2131232050,
                    -14784824);
        }
        // With no item, a last index of 1 and at least one row before the blank item, item 0
        // becomes the target, so the dialog removes that single row instead of all rows.
        if (item == null && list.adapter.getLastIndex() == 1
                && list.adapter.items != null && list.adapter.items.size() - 1 > 0) {
            item = list.adapter.items.get(0);
        }
        if (item != null) {
            list.dialogImage = iconView;
            list.dialogIconPath = item.path;
            if (iconView != null) {
                MainItem.ChildItem icon = new MainItem.ChildItem();
                icon.type = 31;
                icon.itemType = 11;
                icon.path = list.dialogIconPath;
                if (TextUtils.isEmpty(icon.path)) {
                    iconView.setDefaultIcon(-855310, 2131231754);
                } else {
                    // A cached bitmap is shown at once; otherwise a loader fills dialogImage when
                    // it finishes, or shows the default icon if loading fails.
                    Bitmap iconBitmap = MainListLoader.getCachedBitmap(list.context, icon);
                    if (!MainUtil.isValidBitmap(iconBitmap)) {
                        list.dialogLoader = new MainListLoader(list.context, false,
                                new MainListLoader.ListLoadListener() {
                            @Override
                            public void onLoadDone(MainItem.ChildItem item, View view,
                                          final Bitmap bitmap) {
                                if (list.dialogImage == null) {
                                    return;
                                }
                                list.dialogImage.setIconSmall(true);
                                list.dialogImage.setImageBitmap(bitmap);
                            }
                            @Override
                            public void onLoadFail(View view, MainItem.ChildItem item) {
                                if (list.dialogImage == null) {
                                    return;
                                }
                                list.dialogImage.setDefaultIcon(-855310,
                                        2131231754, list.dialogIconPath);
                            }
                        });
                        iconView.setTag(0);
                        list.dialogLoader.loadIcon(iconView, icon);
                    } else {
                        iconView.setIconSmall(true);
                        iconView.setImageBitmap(iconBitmap);
                    }
                }
            }
            titleView.setText(item.path);
        } else {
            // Title for removing all entries: the count followed by a singular or plural string,
            // so 3 gives 3 with the plural form; a count of 0 opens no dialog.
            final int count = list.adapter.getLastIndex();
            if (count == 0) {
                return;
            }
            iconView.setDefaultIcon(-855310, 2131231754);
            titleView.setText(count + list.getString(count > 1 ? 2131886633 : 2131886629));
        }
        final MainItem.ChildItem target = item;
        removeView.setOnClickListener(view -> {
            // The progress view is shown and the button disabled so a second tap cannot delete
            // again before the dialog closes.
            dialogLayout.showProgress(true);
            removeView.setClickable(false);
            if (list.adapter != null) {
                if (target != null) {
                    // A single row is deleted by id only when it has a positive database id; its
                    // list entry is removed only when index points before the blank item.
                    if (list.context != null && target.id > 0L) {
                        DbUtil.deleteById(DbBookPass.getInstance(list.context).getWritableDatabase(),
                                "DbBookPass_table", target.id);
                    }
                    if (list.adapter.items != null && index >= 0 && index < list.adapter.items.size() - 1) {
                        list.adapter.items.remove(index);
                        list.adapter.notifyDataSetChanged();
                    }
                } else {
                    // Removing all entries deletes every row whose _secret matches the current
                    // secret mode, then empties the adapter.
                    if (list.context != null) {
                        String[] args = {PrefSync.secretMode ? "1" : "0"};
                        DbUtil.delete(DbBookPass.getInstance(list.context).getWritableDatabase(),
                                "DbBookPass_table", "_secret=?", args);
                    }
                    if (list.adapter.loader != null) {
                        list.adapter.loader.loadItems = null;
                    }
                    list.adapter.items = null;
                    list.adapter.notifyDataSetChanged();
                }
                // When no entries remain, the empty state is shown just as after an empty load.
                if (list.adapter.getLastIndex() == 0) {
                    if (list.addButton != null) {
                        list.addButton.setVisibility(View.GONE);
                    }
                    if (list.emptyImage != null) {
                        list.emptyImage.setVisibility(View.VISIBLE);
                    }
                    if (list.syncButton != null) {
                        list.syncButton.setVisibility(View.VISIBLE);
                        list.dataChanged = false;
                    }
                }
            }
            list.hideItemDialog();
        });
        list.itemDialog = new MyDialogBottom(list);
        list.itemDialog.setContentView(dialogView);
        list.itemDialog.setOnDismissListener(dialog -> list.hideItemDialog());
        list.itemDialog.show();
    }

    /**
     * Works when nothing is open: the dialog is dismissed if showing, and the field, icon loader,
     * icon view and path are always cleared, which makes pending icon callbacks return early.
     */
    public final void hideItemDialog() {
        if (itemDialog != null && itemDialog.isShowing()) {
            itemDialog.dismiss();
        }
        itemDialog = null;
        if (dialogLoader != null) {
            dialogLoader.release();
            dialogLoader = null;
        }
        if (dialogImage != null) {
            dialogImage.release();
            dialogImage = null;
        }
        dialogIconPath = null;
    }

    /**
     * Clearing the field is what lets isBusy report the screen as free again.
     */
    public final void hideInfoDialog() {
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        infoDialog = null;
    }

    public final void hideLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        loadDialog = null;
    }

    public final void hideSaveDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        saveDialog = null;
    }

    /**
     * Any of the four dialogs held in a field counts as busy; the popup menu and a running load do
     * not.
     */
    public final boolean isBusy() {
        if (itemDialog != null) {
            return true;
        }
        if (infoDialog != null) {
            return true;
        }
        if (loadDialog != null) {
            return true;
        }
        return saveDialog != null;
    }
}
