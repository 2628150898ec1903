/*
 * Main-thread step after a grid-driven ungroup: closes the ungroup-all dialog and shows a toast,
 * reaching the dialog through the thread and its click listener.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.main.MainUtil;

class DialogTabMini$22$1$1 implements Runnable {
    public final DialogTabMini$22$1 thread;

    public DialogTabMini$22$1$1(DialogTabMini$22$1 o) {
        thread = o;
    }

    @Override
    public final void run() {
        thread.listener.dialog.closeUngroupAllDialog();
        MainUtil.showToast(thread.listener.dialog.context, 2131886393);
    }
}
