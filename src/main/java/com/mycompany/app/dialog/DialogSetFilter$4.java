/*
 * Apply handler of the filter dialog. It encodes the checked rows of mCheckArray as a
 * slash-separated index string and stores it in PrefAlbum and in preferences, using a field and
 * key chosen by mIsAdguard. It then decodes that stored string back into filter entries, turning
 * each index into a URL and title from the dialog's tables. Entries whose URL already appears in
 * DataBookFilter's list are dropped, and the rest go to the dialog's SetFilterListener. Because
 * decoding reads the field just written, the list sent follows the same state that was persisted.
 */
package com.mycompany.app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.data.book.DataBookFilter;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DialogSetFilter$4 implements View.OnClickListener
{
    public final DialogSetFilter mDialog;
    
    public DialogSetFilter$4(final DialogSetFilter dialog) {
        super();
        this.mDialog = dialog;
    }
    
    @Override
    public final void onClick(final View view) {
        final DialogSetFilter dialog = this.mDialog;
        final boolean[] checkArray = dialog.mCheckArray;
        String value = null;
        StringBuilder builder = null;
        // checked indexes are stored as "0/3/7"
        if (checkArray != null) {
            if (checkArray.length != 0) {
                for (int length = checkArray.length, i = 0; i < length; ++i) {
                    if (checkArray[i]) {
                        // The first checked index creates the builder, and each later one is
                        // preceded by a slash, so no separator leads or trails.
                        if (builder == null) {
                            builder = new StringBuilder();
                        }
                        else {
                            builder.append("/");
                        }
                        builder.append(i);
                    }
                }
                if (builder != null) {
                    value = builder.toString();
                }
            }
        }
        final boolean isAdguard = dialog.mIsAdguard;
        if (isAdguard) {
            // Preferences are written only when the text differs, so an unchanged selection causes
            // no store.
            if (!MainUtil.equalsText(PrefAlbum.mAdguardAdd, value)) {
                PrefAlbum.mAdguardAdd = value;
                PrefSet.setString(0, dialog.mContext, "mAdguardAdd2", value);
            }
        }
        else if (!MainUtil.equalsText(PrefAlbum.mFilterAdd, value)) {
            PrefAlbum.mFilterAdd = value;
            PrefSet.setString(0, dialog.mContext, "mFilterAdd4", value);
        }
        final DialogSetFilter.SetFilterListener listener = dialog.mListener;
        // The list is built only when a listener is set; with none, applying just saves the
        // selection.
        if (listener != null) {
            List<MainItem.ChildItem> list = null;
            final List<MainItem.ChildItem> saved = DataBookFilter.getInstance().list;
            // Saved filters are read once, and each candidate URL is compared by exact string
            // equality against their paths.
            final boolean hasSaved = saved != null && !saved.isEmpty();
            if (isAdguard) {
                if (!TextUtils.isEmpty(PrefAlbum.mAdguardAdd)) {
                    final String[] split = PrefAlbum.mAdguardAdd.split("/");
                    if (split != null && split.length != 0) {
                        for (int length = split.length, j = 0; j < length; ++j) {
                            final int index = MainUtil.parseNumber(split[j]);
                            final String url = DialogSetFilter.getAdguardUrl(index);
                            // An index whose URL comes back empty is skipped before any list is
                            // created.
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }
                            // The list is created lazily, so it stays null when no index maps to a
                            // URL; once one does, it exists even if every match is already saved
                            // and nothing is added.
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            // filters that are already saved are skipped
                            boolean isSaved = false;
                            if (hasSaved) {
                                final Iterator<MainItem.ChildItem> iterator = saved.iterator();
                                while (iterator.hasNext()) {
                                    final MainItem.ChildItem item = iterator.next();
                                    if (item != null && url.equals(item.path)) {
                                        isSaved = true;
                                        break;
                                    }
                                }
                            }
                            if (isSaved) {
                                continue;
                            }
                            final MainItem.ChildItem childItem = new MainItem.ChildItem();
                            childItem.path = url;
                            childItem.title = DialogSetFilter.ADGUARD_LIST[index][0];
                            list.add(childItem);
                        }
                    }
                    else {
                        // Text made only of slashes, such as "/", splits into no parts and is
                        // reset to an empty string in memory only; the stored preference keeps its
                        // value.
                        PrefAlbum.mAdguardAdd = "";
                    }
                }
            }
            else if (!TextUtils.isEmpty(PrefAlbum.mFilterAdd)) {
                final String[] split = PrefAlbum.mFilterAdd.split("/");
                if (split != null && split.length != 0) {
                    for (int length = split.length, k = 0; k < length; ++k) {
                        final int index = MainUtil.parseNumber(split[k]);
                        // Indexes outside 0 to 44, the rows FILTER_LIST is read with, are skipped
                        // before the list is created.
                        if (index < 0 || index >= 45) {
                            continue;
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // Column 1 of a row is the filter URL and column 0 its title; column 2 is
                        // the info page used by the row handler.
                        final String url = DialogSetFilter.FILTER_LIST[index][1];
                        boolean isSaved = false;
                        if (hasSaved) {
                            final Iterator<MainItem.ChildItem> iterator = saved.iterator();
                            while (iterator.hasNext()) {
                                final MainItem.ChildItem item = iterator.next();
                                if (item != null && url.equals(item.path)) {
                                    isSaved = true;
                                    break;
                                }
                            }
                        }
                        if (isSaved) {
                            continue;
                        }
                        final MainItem.ChildItem childItem = new MainItem.ChildItem();
                        childItem.path = url;
                        childItem.title = DialogSetFilter.FILTER_LIST[index][0];
                        list.add(childItem);
                    }
                }
                else {
                    PrefAlbum.mFilterAdd = "";
                }
            }
            // The listener receives null when no index mapped to a URL, or an empty list when
            // every pick was already saved.
            listener.onApply(list);
        }
    }
}
