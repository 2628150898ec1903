/*
 * When the popup menu is dismissed, dismisses the view's sortMenu if one is held and clears the
 * field, so a later open starts fresh.
 */
package com.mycompany.app.main;

import android.widget.PopupMenu;

class MainListView$66 implements PopupMenu.OnDismissListener
{
    public final MainListView listView;
    
    public MainListView$66(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onDismiss(PopupMenu view)
    {
        if(listView.sortMenu != null)
        {
            listView.sortMenu.dismiss();
            listView.sortMenu = null;
        }
    }
}
