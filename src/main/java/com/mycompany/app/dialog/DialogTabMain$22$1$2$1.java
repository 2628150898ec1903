/*
 * Posted after DialogTabMain$22$1$2 has refreshed the grid following a successful tab delete; on
 * the UI thread it closes the clear dialog and shows a toast.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.main.MainUtil;

class DialogTabMain$22$1$2$1 implements Runnable {
    public final DialogTabMain$22$1$2 pending;

    public DialogTabMain$22$1$2$1(DialogTabMain$22$1$2 resultTask) {
        pending = resultTask;
    }

    @Override
    public final void run() {
        pending.thread.parent.dialog.closeClearDialog();
        MainUtil.showToast(pending.thread.parent.dialog.context, 2131886393);
    }
}
