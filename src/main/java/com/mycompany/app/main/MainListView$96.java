/*
 * Dismiss listener that tells the owning MainListView its download-setting dialog has closed, by
 * calling dismissSetDownDialog each time it is dismissed.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$96 implements android.content.DialogInterface.OnDismissListener
{
    public final MainListView listView;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissSetDownDialog();
    }

    public MainListView$96(MainListView mainListView)
    {
        super();
        listView = mainListView;
    }
}
