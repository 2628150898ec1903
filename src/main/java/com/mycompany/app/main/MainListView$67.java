/*
 * Handles the delete items of a group's popup menu. Ids 8 and 9 take all children of the group at
 * the stored position from the adapter and open a delete dialog for them. The view, the group's
 * position and the group item are captured when the menu is built.
 */
package com.mycompany.app.main;

import android.view.MenuItem;
import android.widget.PopupMenu;

class MainListView$67 implements PopupMenu.OnMenuItemClickListener
{
    public final MainListView listView;
	public final int position;
    public final MainItem.GroupItem groupItem;

    public MainListView$67(MainListView mv, int p, MainItem.GroupItem gsi)
    {
        listView = mv;
		position = p;
        groupItem = gsi;
	}

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        switch(item.getItemId())
        {
            case 8:
            {
                MainListAdapter listAdapter = listView.listAdapter;
                if(listAdapter == null)
                    return true;
                // In multi mode, id 8 opens the general delete dialog with the group title and
                // true; otherwise it opens the file delete dialog.
                if(listView.isMultiMode)
                    MainListView.openDeleteDialog(listView, listAdapter.getChildList(position), groupItem.title, true);
                else
                    MainListView.openFileDeleteDialog(listView, listAdapter.getChildList(position));
                return true;
            }
            case 9:
            {
                MainListAdapter listAdapter = listView.listAdapter;
                if(listAdapter == null)
                    return true;
                MainListView.openDeleteDialog(listView, listAdapter.getChildList(position), groupItem.title, false);
                return true;
            }
        }
        // Other ids return false, so the menu treats them as not handled.
        return false;
    }
}
