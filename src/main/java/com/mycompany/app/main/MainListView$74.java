/*
 * Apply callback for the sort dialog opened from the options menu; applying the new settings
 * reloads the whole list.
 */
package com.mycompany.app.main;

import com.mycompany.app.dialog.DialogSetFull;

class MainListView$74 implements DialogSetFull.DialogApplyListener
{
    public final MainListView listView;

    public MainListView$74(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onApply()
    {
        listView.reloadList();
    }
}
