/*
 * Runs after $22$1$2 has refreshed the list. It is posted to rootLayout, so the ungroup-all dialog
 * closes and the toast shows on a later main-thread pass.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.main.MainUtil;

class DialogTabMini$22$1$2$1 implements Runnable {
    public final DialogTabMini$22$1$2 task;

    public DialogTabMini$22$1$2$1(DialogTabMini$22$1$2 o) {
        task = o;
    }

    @Override
    public final void run() {
        DialogTabMini dialog = task.thread.listener.dialog;
        dialog.closeUngroupAllDialog();
        MainUtil.showToast(task.thread.listener.dialog.context, 2131886393);
    }
}
