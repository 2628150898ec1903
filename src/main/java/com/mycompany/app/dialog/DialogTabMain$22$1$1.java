/*
 * Posted to the UI thread after a clear-all finishes in DialogTabMain$22$1; it closes the clear
 * dialog and shows a toast.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.main.MainUtil;

class DialogTabMain$22$1$1 implements Runnable {
    public final DialogTabMain$22$1 thread;

    public DialogTabMain$22$1$1(DialogTabMain$22$1 deleteThread) {
        thread = deleteThread;
    }

    @Override
    public final void run() {
        thread.parent.dialog.closeClearDialog();
        MainUtil.showToast(thread.parent.dialog.context, 2131886393);
    }
}
