/*
 * Dismiss listener that tells the owning MainListView its memo edit dialog has closed, by calling
 * dismissEditMemoDialog each time it is dismissed.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$94 implements android.content.DialogInterface.OnDismissListener
{
    public final MainListView listView;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissEditMemoDialog();
    }

    public MainListView$94(MainListView mainListView)
    {
        super();
        listView = mainListView;
    }
}
