/*
 * Dismiss listener for the rename dialog; each close calls dismissFileRenameDialog on the owning
 * list view.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$79 implements DialogInterface.OnDismissListener
{
    public final MainListView listView;

    public MainListView$79(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissFileRenameDialog();
    }
}
