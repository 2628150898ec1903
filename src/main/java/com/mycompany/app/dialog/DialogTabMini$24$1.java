/*
 * Worker thread that ungroups the group at the listener's position by checking it and calling
 * deleteTabs, then posts the outcome to $24$1$1.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.web.WebTabAdapter;

import java.util.List;

class DialogTabMini$24$1 extends Thread {
    public final DialogTabMini$24 listener;

    public DialogTabMini$24$1(DialogTabMini$24 o) {
        super();
        listener = o;
    }

    @Override
    public final void run() {
        DialogTabMini dialog = listener.dialog;
        WebTabAdapter adapter = dialog.getAdapter(dialog.secretMode);
        if (adapter == null) {
            return;
        }
        WebTabAdapter.WebTabItem groupItem = adapter.getTabItem(listener.position);
        // If the position no longer holds a group with members, nothing is posted and the sheet
        // keeps its progress.
        if (groupItem != null) {
            List<WebTabAdapter.WebTabItem> list = groupItem.subList;
            if (list != null && !list.isEmpty()) {
                // Marks the group to be split up
                groupItem.checked = true;
                // The argument is true only when the adapter holds a single item, as with a list
                // made of just this group.
                boolean success = adapter.deleteTabs(adapter.getItemCount() == 1);
                View view = listener.dialog.rootLayout;
                if (view == null) {
                    return;
                }
                view.post(new DialogTabMini$24$1$1(this, success));
            }
        }
    }
}
