/*
 * UI-thread result step for a single group delete started by DialogTabMain$24$1; it does nothing
 * when the dialog's listener is null.
 */
package com.mycompany.app.dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.main.MainUtil;

class DialogTabMain$24$1$1 implements Runnable {
    public final boolean deleted;
    public final DialogTabMain$24$1 thread;

    public DialogTabMain$24$1$1(DialogTabMain$24$1 deleteThread, boolean deleted) {
        thread = deleteThread;
        this.deleted = deleted;
    }

    @Override
    public final void run() {
        if (thread.parent.dialog.listener != null) {
            // On success the adapter is refreshed, the delete dialog is closed, and the title and
            // buttons are updated. If there is no adapter, nothing happens. The return keeps the
            // failure path below from running.
            if (deleted) {
                RecyclerView.Adapter adapter = thread.parent.dialog.getAdapter(thread.parent.dialog.isSecret);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    thread.parent.dialog.closeDeleteDialog();
                    thread.parent.dialog.updateTitle();
                    thread.parent.dialog.updateButtons();
                    MainUtil.showToast(thread.parent.dialog.context, 2131886393);
                }
                return;
            }
            // On failure the progress is hidden and the confirm button is made clickable again,
            // then an error toast is shown.
            thread.parent.linear.showProgress(false);
            thread.parent.text.setClickable(true);
            MainUtil.showToast(thread.parent.dialog.context, 2131886470);
        }
    }
}
