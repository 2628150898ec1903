/*
 * Dismiss listener for the book delete dialog; each close hands cleanup to the list view's
 * dismissDeleteBookDialog.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$81 implements DialogInterface.OnDismissListener
{
    public final MainListView listView;

    public MainListView$81(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissDeleteBookDialog();
    }
}
