/*
 * Handles a choice from the storage-folder popup menu. The menu item id is used as an index into
 * the activity's uriList, and the chosen folder string is stored as the download, album or zip
 * folder, depending on the activity's pickType (1, 2 or 3). When the folder differs from the
 * current one, it updates the static PrefPath field and persists it through PrefSet. It then
 * recomputes the shown label and its saved copy and replaces the matching row in the list adapter.
 * An id past the end of the list opens the document-tree picker instead, starting from the current
 * folder of that type.
 */
package com.mycompany.app.setting;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;

class SettingStorage$2 implements PopupMenu.OnMenuItemClickListener {
    /**
     * Owning activity; every piece of state read or changed here (uriList, pickType, labels,
     * adapter) lives on it.
     */
    public final SettingStorage storage;

    public SettingStorage$2(SettingStorage storage) {
        this.storage = storage;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // Menu ids were given as 0..n-1 in uriList order, with n for the picker entry. With three
        // folders, id 2 picks the third folder and id 3 falls through to the picker below, as does
        // any click while uriList is null.
        if (storage.uriList != null && itemId < storage.uriList.size()) {
            String uri = storage.uriList.get(itemId);
            // An empty entry consumes the click without changing anything.
            if (TextUtils.isEmpty(uri)) {
                return true;
            }
            if (storage.pickType == 1) {
                // An equal string skips the write, so choosing the current folder again causes no
                // storage write or row update.
                if (!uri.equals(PrefPath.mUriDown)) {
                    PrefPath.mUriDown = uri;
                    PrefSet.setString(6, storage.context, "mUriDown", uri);
                    storage.downLabel = MainUri.getUriName(storage.context, PrefPath.mUriDown);
                    // Keeping the saved label equal to the new one stops refreshPaths from
                    // rebuilding the whole list on the next resume.
                    storage.downLabelSaved = storage.downLabel;
                    storage.listAdapter.updateItem(new SettingListAdapter.SettingItem(1, 2131886427, storage.downLabel, 0, 1));
                }
            } else if (storage.pickType == 2) {
                if (!uri.equals(PrefPath.mUriAlbum)) {
                    PrefPath.mUriAlbum = uri;
                    PrefSet.setString(6, storage.context, "mUriAlbum", uri);
                    storage.albumLabel = MainUri.getUriName(storage.context, PrefPath.mUriAlbum);
                    storage.albumLabelSaved = storage.albumLabel;
                    storage.listAdapter.updateItem(new SettingListAdapter.SettingItem(2, 2131886145, storage.albumLabel, 0, 0));
                }
            } else if (storage.pickType == 3) {
                if (!uri.equals(PrefPath.mUriZip)) {
                    PrefPath.mUriZip = uri;
                    PrefSet.setString(6, storage.context, "mUriZip", uri);
                    storage.zipLabel = MainUri.getUriName(storage.context, PrefPath.mUriZip);
                    storage.zipLabelSaved = storage.zipLabel;
                    storage.listAdapter.updateItem(new SettingListAdapter.SettingItem(3, 2131887408, storage.zipLabel, 0, 2));
                }
            }
            return true;
        }

        // the entry after the listed folders opens the folder picker
        if (storage.pickType == 1) {
            MainUtil.pickDocumentTree(storage, PrefPath.mUriDown);
        } else if (storage.pickType == 2) {
            MainUtil.pickDocumentTree(storage, PrefPath.mUriAlbum);
        } else if (storage.pickType == 3) {
            MainUtil.pickDocumentTree(storage, PrefPath.mUriZip);
        }
        return true;
    }
}
