/*
 * Dismiss listener that calls dismissSetHistoryDialog on the owning MainListView, the same call
 * the history callback makes when its flag is false.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$99 implements android.content.DialogInterface.OnDismissListener
{
    public final MainListView listView;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissSetHistoryDialog();
    }

    public MainListView$99(MainListView mainListView)
    {
        super();
        listView = mainListView;
    }
}
