/*
 * Background thread that deletes the tab group at parent.position. It marks the group checked,
 * calls deleteTabs, and then posts the result to the UI thread through mainLayout.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.web.WebTabAdapter;

class DialogTabMain$24$1 extends Thread {
    public final DialogTabMain$24 parent;

    public DialogTabMain$24$1(DialogTabMain$24 clickListener) {
        parent = clickListener;
    }

    @Override
    public final void run() {
        WebTabAdapter adapter = parent.dialog.getAdapter(parent.dialog.isSecret);
        if (adapter != null) {
            WebTabAdapter.WebTabItem tabItem = adapter.getTabItem(parent.position);
            if (tabItem != null && tabItem.subList != null) {
                if (!tabItem.subList.isEmpty()) {
                    tabItem.checked = true;
                    // deleteTabs gets true only when the adapter holds exactly one item; for
                    // example, with 3 items it gets false.
                    boolean deleted = adapter.deleteTabs(adapter.getItemCount() == 1);
                    if (parent.dialog.mainLayout != null) {
                        parent.dialog.mainLayout.post(new DialogTabMain$24$1$1(this, deleted));
                    }
                }
            }
        }
    }
}
