/*
 * Builds a new DialogTask, whose constructor resets the dialog's counters and handler, and calls
 * execute2 on it.
 */
package com.mycompany.app.dialog;

class DialogFileDelete$2 implements Runnable {
    public final DialogFileDelete dialog;

    public DialogFileDelete$2(DialogFileDelete dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.task = new DialogFileDelete.DialogTask(dialog);
        dialog.task.execute2();
    }
}
