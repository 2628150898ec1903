/*
 * Relays dialog dismissal to the owning list view by calling its closeDialog method.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;

class MainListView2$53 implements DialogInterface.OnDismissListener {
    public final MainListView2 this$0;

    public MainListView2$53(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this$0.closeDialog();
    }
}
