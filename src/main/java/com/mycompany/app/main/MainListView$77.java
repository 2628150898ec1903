/*
 * Dismiss listener for the file delete dialog; each close hands cleanup to the list view's
 * dismissFileDeleteDialog.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$77 implements DialogInterface.OnDismissListener
{
    public final MainListView listView;

    public MainListView$77(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissFileDeleteDialog();
    }
}
