/*
 * Runs on the UI thread with the result of the background deleteTabs call in DialogTabMain$22$1,
 * and does nothing when the dialog's listener is null. On failure it hides the progress, makes the
 * confirm button clickable again and shows an error toast. On success it refreshes the adapter,
 * selection, title and buttons.
 */
package com.mycompany.app.dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.main.MainUtil;

class DialogTabMain$22$1$2 implements Runnable {
    public final DialogTabMain$22$1 thread;
    public final boolean deleted;

    public DialogTabMain$22$1$2(DialogTabMain$22$1 deleteThread, boolean deleted) {
        thread = deleteThread;
        this.deleted = deleted;
    }

    @Override
    public final void run() {
        if (thread.parent.dialog.listener != null) {
            if (!deleted) {
                thread.parent.linear.showProgress(false);
                thread.parent.text.setClickable(true);
                MainUtil.showToast(thread.parent.dialog.context, 2131886470);
            } else {
                RecyclerView.Adapter adapter = thread.parent.dialog.getAdapter(thread.parent.dialog.isSecret);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    thread.parent.dialog.selectTab(-1, false, thread.parent.dialog.isSecret);
                    thread.parent.dialog.updateTitle();
                    thread.parent.dialog.updateButtons();
                    if (thread.parent.dialog.mainLayout != null) {
                        // Closing the dialog is posted again instead of being done here, so it
                        // runs on a later pass of the UI queue, after the updates above.
                        thread.parent.dialog.mainLayout.post(new DialogTabMain$22$1$2$1(this));
                    }
                }
            }
        }
    }
}
