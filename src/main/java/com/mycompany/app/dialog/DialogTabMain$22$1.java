/*
 * Background thread behind the clear-tabs confirm button. If clearAll is set, it resets the flag
 * and clears the current grid, secret or normal. Otherwise it deletes tabs through the adapter.
 * Either way the result goes back to the UI thread by a post to mainLayout.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.web.WebTabAdapter;

class DialogTabMain$22$1 extends Thread {
    public final DialogTabMain$22 parent;

    public DialogTabMain$22$1(DialogTabMain$22 clickListener) {
        parent = clickListener;
    }

    @Override
    public final void run() {
        boolean deleted;
        if (parent.dialog.clearAll) {
            // Because clearAll is reset before the clear runs, the dismiss listener
            // DialogTabMain$23 will not later cancel this clear.
            parent.dialog.clearAll = false;
            if (parent.dialog.isSecret) {
                if (parent.dialog.secretGrid != null) {
                    parent.dialog.secretGrid.clearTabs();
                }
            } else if (parent.dialog.tabGrid != null) {
                parent.dialog.tabGrid.clearTabs();
            }
            if (parent.dialog.mainLayout != null) {
                parent.dialog.mainLayout.post(new DialogTabMain$22$1$1(this));
            }
        } else {
            WebTabAdapter adapter = parent.dialog.getAdapter(parent.dialog.isSecret);
            if (adapter != null) {
                // newTab is passed to deleteTabs unchanged.
                deleted = adapter.deleteTabs(parent.newTab);
                // If mainLayout is null at this point, no result step is posted.
                if (parent.dialog.mainLayout != null) {
                    parent.dialog.mainLayout.post(new DialogTabMain$22$1$2(this, deleted));
                }
            }
        }
    }
}
