/*
 * Same dismissal handling as MainListView$68: closing this popup calls dismissQueryPopupMenu on
 * the owning list view.
 */
package com.mycompany.app.main;

import android.widget.PopupMenu;

class MainListView$70 implements PopupMenu.OnDismissListener
{
    public final MainListView listView;

    public MainListView$70(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onDismiss(PopupMenu view)
    {
        listView.dismissQueryPopupMenu();
    }
}
