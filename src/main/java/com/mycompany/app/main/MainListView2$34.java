/*
 * Carries out the chosen entry of the list view's more menu, using the adapter, list type and
 * context of the list view it was built with.
 */
package com.mycompany.app.main;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.pref.PrefUtil;

/**
 * The more menu ($7): 0 sorts the folder by name, 1 and 2 show or hide the rows' icons and
 * addresses, 3 imports a bookmarks file, 4 exports one.
 */
class MainListView2$34 implements PopupMenu.OnMenuItemClickListener {
    public final MainListView2 this$0;

    public MainListView2$34(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        MainListView2 listView = this$0;
        MainListAdapter2 adapter = listView.mListAdapter;
        switch (item.getItemId()) {
            case 0:
                listView.sortByName();
                break;
            case 1:
                // The new value is the opposite of the stored preference, not of the adapter flag;
                // it is saved for this list type and every row is redrawn.
                adapter.mShowThumb = !PrefUtil.isShowThumb(listView.mListType);
                PrefUtil.setShowThumb(listView.mListType, listView.mContext, adapter.mShowThumb);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                adapter.mShowInfo = !PrefUtil.isShowInfo(listView.mListType);
                PrefUtil.setShowInfo(listView.mListType, listView.mContext, adapter.mShowInfo);
                adapter.notifyDataSetChanged();
                break;
            case 3:
            case 4:
                // Ids 3 and 4 share one path: id 4 asks for a file to write (export), 3 for a file
                // to read (import).
                listView.startFileIntent(item.getItemId() == 4);
                break;
            default:
                break;
        }
        // Every id, unknown ones included, counts as handled.
        return true;
    }
}
