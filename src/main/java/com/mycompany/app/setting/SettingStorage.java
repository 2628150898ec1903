/*
 * Settings screen for three storage folders (download, album, zip) held in static PrefPath fields.
 * onCreate checks each stored folder against the list from MainUri.getUriList, builds the display
 * labels and shows one row per folder. Tapping a row records pickType. If no folders are listed it
 * opens the folder picker directly; otherwise it opens a popup of the listed folders plus a picker
 * entry. A picked folder arrives in handleActivityResult, is written to PrefPath and PrefSet, and
 * its row is replaced. The *Saved label copies let refreshPaths rebuild the list on resume only
 * when a label changed, and skipReload suppresses that check right after creation or a pick.
 */
package com.mycompany.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.webkit.internal.PopupMenuHelper;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;

import java.util.ArrayList;
import java.util.List;

public class SettingStorage extends SettingActivity {

    /**
     * First popup menu id; ids count up from here, so each folder entry's id equals its index in
     * uriList.
     */
    public static final int NO_TYPE = 0;

    public String downLabel;
    /**
     * Each *Saved field holds the label last put into the list; refreshPaths compares it with the
     * freshly computed label to decide whether to rebuild the rows.
     */
    public String downLabelSaved;
    public String albumLabel;
    public String albumLabelSaved;
    public String zipLabel;
    public String zipLabelSaved;
    /**
     * Folder strings offered in the popup, in menu-id order; set to null in onDestroy.
     */
    public ArrayList<String> uriList;
    public PopupMenu popupMenu;
    /**
     * 1 = download, 2 = album, 3 = zip, matching the row ids. It is set on a row tap and read
     * later by the popup click handler and handleActivityResult, so it must be set before either
     * runs.
     */
    public int pickType;
    /**
     * When true, the next onResume skips refreshPaths; that onResume always clears it.
     */
    public boolean skipReload;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 18 is the only code handleActivityResult accepts.
        launchForResult(18, null);
        initView(2131493210, 2131887202);

        themeDark = MainApp.isDarkMode;
        uriList = MainUri.getUriList(context);
        // Each stored folder passes through checkUri against uriList before any label is built, so
        // the labels reflect the checked values.
        PrefPath.mUriDown = MainUri.checkUri(context, PrefPath.mUriDown, uriList);
        PrefPath.mUriAlbum = MainUri.checkUri(context, PrefPath.mUriAlbum, uriList);
        PrefPath.mUriZip = MainUri.checkUri(context, PrefPath.mUriZip, uriList);
        refreshPaths();

        // onCreate has just computed the labels, so the onResume that follows creation skips a
        // second refresh.
        skipReload = true;
        List<SettingListAdapter.SettingItem> list = getSettingItems();
        final LinearLayoutManager layoutManager = this.layoutManager;
        SettingListAdapter.SettingListener listener = new SettingListAdapter.SettingListener() {
            @Override
            public void onSettingChanged(SettingListAdapter.ViewHolder holder, int id, boolean value, int subValue) {
                // Only the three folder rows react; any other id, such as the header row 0, is
                // ignored.
                if (id != 1 && id != 2 && id != 3) {
                    return;
                }
                pickType = id;
                // With no listed folders, the popup would hold only the picker entry, so the
                // picker opens at once.
                if (uriList == null || uriList.isEmpty()) {
                    if (pickType == 1) {
                        MainUtil.pickDocumentTree(SettingStorage.this, PrefPath.mUriDown);
                    } else if (pickType == 2) {
                        MainUtil.pickDocumentTree(SettingStorage.this, PrefPath.mUriAlbum);
                    } else if (pickType == 3) {
                        MainUtil.pickDocumentTree(SettingStorage.this, PrefPath.mUriZip);
                    }
                    return;
                }
                // A tap while a popup is already open is ignored.
                if (popupMenu != null) {
                    return;
                }
                if (popupMenu != null) {
                    popupMenu.dismiss();
                    popupMenu = null;
                }
                // The popup anchors to the row's extra view; without one, no menu is shown.
                if (holder == null || holder.extraView == null) {
                    return;
                }

                if (MainApp.isDarkMode) {
                    popupMenu = new PopupMenu(new ContextThemeWrapper(SettingStorage.this, 2131951939), holder.extraView);
                } else {
                    popupMenu = new PopupMenu(SettingStorage.this, holder.extraView);
                }
                // Menu icons are shown only from API 23 and when MainUtil.showMenuIcon allows it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MainUtil.showMenuIcon(SettingStorage.this.context)) {
                    PopupMenuHelper.showIcons(popupMenu);
                }
                Menu menu = popupMenu.getMenu();
                int menuId = NO_TYPE;
                // For example, two folders get ids 0 and 1 and the picker entry gets id 2, which
                // SettingStorage$2 recognises because it is not below uriList.size().
                for (String uri : uriList) {
                    menu.add(Menu.NONE, menuId, Menu.NONE, MainUri.getUriName(SettingStorage.this.context, uri));
                    menuId++;
                }
                // last entry opens the folder picker
                menu.add(Menu.NONE, menuId, Menu.NONE, 2131886402);
                popupMenu.setOnMenuItemClickListener(new SettingStorage$2(SettingStorage.this));
                popupMenu.setOnDismissListener(new SettingStorage$3(SettingStorage.this));
                popupMenu.show();
            }
        };
        listAdapter = new SettingListAdapter((ArrayList<SettingListAdapter.SettingItem>) list, false, layoutManager, listener);
        listView.setAdapter(listAdapter);
        initList();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // When finishing, the open popup is dismissed. Otherwise the shown labels are recorded, so
        // that refreshPaths on return rebuilds the list only if a folder changed meanwhile.
        if (isFinishing()) {
            if (popupMenu != null) {
                popupMenu.dismiss();
                popupMenu = null;
            }
        } else {
            downLabelSaved = downLabel;
            albumLabelSaved = albumLabel;
            zipLabelSaved = zipLabel;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        downLabel = null;
        downLabelSaved = null;
        albumLabel = null;
        albumLabelSaved = null;
        zipLabel = null;
        zipLabelSaved = null;
        uriList = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (!skipReload) {
            refreshPaths();
        }
        skipReload = false;
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, cancelled picks and a null intent return silently; a null uri or
        // empty tree path shows a toast instead.
        if (requestCode != 18 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            MainUtil.showToast(this, 2131886609);
            return;
        }
        // The stored value is the string from getTreePath, not the raw uri, and it is compared
        // with the current folder of the chosen type.
        String safPath = MainUri.getTreePath(uri);
        if (TextUtils.isEmpty(safPath)) {
            MainUtil.showToast(this, 2131886609);
            return;
        }

        if (pickType == 1) {
            if (!safPath.equals(PrefPath.mUriDown)) {
                PrefPath.mUriDown = safPath;
                PrefSet.setString(6, context, "mUriDown", safPath);
                downLabel = MainUri.getUriName(context, PrefPath.mUriDown);
                downLabelSaved = downLabel;
                listAdapter.updateItem(new SettingListAdapter.SettingItem(1, 2131886427, downLabel, 0, 1));
            }
        } else if (pickType == 2) {
            if (!safPath.equals(PrefPath.mUriAlbum)) {
                PrefPath.mUriAlbum = safPath;
                PrefSet.setString(6, context, "mUriAlbum", safPath);
                albumLabel = MainUri.getUriName(context, PrefPath.mUriAlbum);
                albumLabelSaved = albumLabel;
                listAdapter.updateItem(new SettingListAdapter.SettingItem(2, 2131886145, albumLabel, 0, 0));
            }
        } else if (pickType == 3) {
            if (!safPath.equals(PrefPath.mUriZip)) {
                PrefPath.mUriZip = safPath;
                PrefSet.setString(6, context, "mUriZip", safPath);
                zipLabel = MainUri.getUriName(context, PrefPath.mUriZip);
                zipLabelSaved = zipLabel;
                listAdapter.updateItem(new SettingListAdapter.SettingItem(3, 2131887408, zipLabel, 0, 2));
            }
        }

        // Returning from the picker triggers onResume; skipReload stops it from rebuilding rows
        // already updated here. The uri permission is taken even when the folder was unchanged.
        skipReload = true;
        MainUtil.takeUriPermission(context, uri);
    }

    @Override
    public final List<SettingListAdapter.SettingItem> getSettingItems() {
        ArrayList<SettingListAdapter.SettingItem> list = new ArrayList<>();
        // Row ids 1-3 equal the pickType values used by the listener. Each row's last argument (1,
        // 0, 2) is repeated unchanged in every updateItem call for that row.
        list.add(new SettingListAdapter.SettingItem(0, true, 0));
        list.add(new SettingListAdapter.SettingItem(1, 2131886427, downLabel, 0, 1));
        list.add(new SettingListAdapter.SettingItem(2, 2131886145, albumLabel, 0, 0));
        UiHelper.addWithBlank(list, new SettingListAdapter.SettingItem(3, 2131887408, zipLabel, 0, 2), 4, false, 0);
        return list;
    }

    public final void refreshPaths() {
        // Without a context, nothing is computed and the labels keep their old values.
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(PrefPath.mUriDown)) {
            downLabel = MainUri.getUriName(context, PrefPath.mUriDown);
        } else {
            // An empty folder string shows the same fallback string resource for every row.
            downLabel = getString(2131886901);
        }
        if (!TextUtils.isEmpty(PrefPath.mUriAlbum)) {
            albumLabel = MainUri.getUriName(context, PrefPath.mUriAlbum);
        } else {
            albumLabel = getString(2131886901);
        }
        if (!TextUtils.isEmpty(PrefPath.mUriZip)) {
            zipLabel = MainUri.getUriName(context, PrefPath.mUriZip);
        } else {
            zipLabel = getString(2131886901);
        }
        // Before the adapter exists, only the labels are computed; onCreate builds the rows from
        // them through getSettingItems.
        if (listAdapter == null) return;

        // The list is rebuilt when any one label differs from its saved copy, and all three saved
        // copies are then updated together.
        if (!MainUtil.equalsText(downLabelSaved, downLabel)
                || !MainUtil.equalsText(albumLabelSaved, albumLabel)
                || !MainUtil.equalsText(zipLabelSaved, zipLabel)) {
            downLabelSaved = downLabel;
            albumLabelSaved = albumLabel;
            zipLabelSaved = zipLabel;
            listAdapter.setItems(getSettingItems());
        }
    }
}
