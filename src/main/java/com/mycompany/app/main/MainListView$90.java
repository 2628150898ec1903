/*
 * Dismiss listener that tells the owning MainListView its web view dialog has closed, by calling
 * dismissWebViewDialog each time it is dismissed.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView$90 implements android.content.DialogInterface.OnDismissListener
{
    public final MainListView listView;

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        listView.dismissWebViewDialog();
    }

    public MainListView$90(MainListView mainListView)
    {
        super();
        listView = mainListView;
    }
}
