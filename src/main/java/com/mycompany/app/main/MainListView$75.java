/*
 * When the sort dialog is dismissed, hands cleanup to dismissSetSortDialog, the same call made
 * before a new sort dialog is opened.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$75 implements DialogInterface.OnDismissListener
{
    public final MainListView listView;

    public MainListView$75(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissSetSortDialog();
    }
}
