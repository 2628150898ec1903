/*
 * Dismiss listener for the filter update dialog; each close hands cleanup to the list view's
 * dismissUpdateFilterDialog.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$88 implements DialogInterface.OnDismissListener
{
    public final MainListView listView;

    public MainListView$88(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissUpdateFilterDialog();
    }
}
