/*
 * Dismiss listener that tells the owning MainListView its info dialog has closed, by calling
 * dismissInfoDialog each time it is dismissed.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$97 implements android.content.DialogInterface.OnDismissListener
{
    public final MainListView listView;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissInfoDialog();
    }

    public MainListView$97(MainListView mainListView)
    {
        super();
        listView = mainListView;
    }
}
