/*
 * Dismiss listener for the seek-filter dialog from the options menu; each close calls
 * dismissSeekFilterDialog on the list view.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$86 implements DialogInterface.OnDismissListener
{
    public final MainListView listView;

    public MainListView$86(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissSeekFilterDialog();
    }
}
