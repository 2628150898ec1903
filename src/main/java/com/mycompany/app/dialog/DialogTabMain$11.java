/*
 * Runnable whose only action, when run, is to dismiss the DialogTabMain it was built with.
 */
package com.mycompany.app.dialog;

class DialogTabMain$11 implements Runnable {
    public final DialogTabMain dialog;

    public DialogTabMain$11(DialogTabMain dialogTabMain) {
        dialog = dialogTabMain;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
