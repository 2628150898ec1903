/*
 * UI-thread result step for a delete run by DialogTabMain$28$1, which also supplies the tab
 * position. It reports the result to subView. On success it notifies DialogTabMain of the change
 * at that position and shows a toast; on failure it shows an error toast.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.main.MainUtil;

class DialogTabMain$28$1$1 implements Runnable {
    public final boolean deleted;
    public final DialogTabMain$28$1 thread;

    public DialogTabMain$28$1$1(DialogTabMain$28$1 deleteThread, boolean deleted) {
        thread = deleteThread;
        this.deleted = deleted;
    }

    @Override
    public final void run() {
        // All of this is skipped once subView is null.
        if (thread.subListener.main.subView != null) {
            thread.subListener.main.subView.setDeleted(deleted);
            // If the delete succeeded but there is no adapter, the method returns without a toast.
            if (deleted) {
                if (thread.subListener.main.getAdapter(thread.subListener.main.isSecret) != null) {
                    DialogTabMain.notifyTabChanged(thread.subListener.main, thread.position);
                    MainUtil.showToast(thread.subListener.main.context, 2131886393);
                }
                return;
            }
            MainUtil.showToast(thread.subListener.main.context, 2131886470);
        }
    }
}
