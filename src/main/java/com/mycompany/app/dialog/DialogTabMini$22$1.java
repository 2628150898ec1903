/*
 * Worker thread for the ungroup-all confirmation in $22. If the grid has a pending ungroup, it
 * applies it on the current mode's grid and posts $22$1$1. Otherwise it calls adapter.deleteTabs
 * with the listener's newTab flag and posts the result to $22$1$2. All UI work goes through
 * rootLayout.post, so nothing is posted once rootLayout is null.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.web.WebTabAdapter;

class DialogTabMini$22$1 extends Thread {
    public final DialogTabMini$22 listener;

    public DialogTabMini$22$1(DialogTabMini$22 o) {
        super();
        listener = o;
    }

    @Override
    public final void run() {
        DialogTabMini dialog = listener.dialog;
        if (dialog.gridUngroupPending) {
            // The grid applies the pending ungroup itself
            dialog.gridUngroupPending = false;
            if (dialog.secretMode) {
                DialogTabMini.TabGrid grid = dialog.secretGrid;
                if (grid != null) {
                    grid.applyUngroup();
                }
            } else {
                DialogTabMini.TabGrid grid = dialog.normalGrid;
                if (grid != null) {
                    grid.applyUngroup();
                }
            }
            View view = listener.dialog.rootLayout;
            if (view == null) {
                return;
            }
            view.post(new DialogTabMini$22$1$1(this));
            return;
        }
        WebTabAdapter adapter = dialog.getAdapter(dialog.secretMode);
        if (adapter == null) {
            return;
        }
        // deleteTabs runs off the main thread; its boolean decides which branch $22$1$2 takes.
        boolean success = adapter.deleteTabs(listener.newTab);
        View view = listener.dialog.rootLayout;
        if (view == null) {
            return;
        }
        view.post(new DialogTabMini$22$1$2(this, success));
    }
}
