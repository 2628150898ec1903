/*
 * Handles taps on the delete dialog's action button, which starts, stops or closes depending on
 * its activated state. While the button is not activated, a tap switches the dialog to its running
 * look on the next frame and posts DialogFileDelete$2 to launch a task. Once it is activated, taps
 * go to stopDelete, which either interrupts the running task or dismisses the dialog.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.main.MainApp;

class DialogFileDelete$1 implements View.OnClickListener {
    public final DialogFileDelete dialog;

    public DialogFileDelete$1(DialogFileDelete dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null button means dismiss already ran and released the views.
        if (dialog.actionButton == null) {
            return;
        }
        if (dialog.actionButton.isActivated()) {
            dialog.stopDelete();
            return;
        }
        // clicking blocks repeated taps until the posted runnable below has run and cleared it.
        if (dialog.clicking) {
            return;
        }
        dialog.clicking = true;
        dialog.actionButton.post(new Runnable() {
            @Override
            public void run() {
                // The dialog may have been dismissed before this posted runnable runs.
                if (dialog.actionButton != null) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.barFrame.setVisibility(0);
                    dialog.actionButton.setEnabled(true);
                    dialog.actionButton.setActivated(true);
                    dialog.actionButton.setText(2131886240);
                    dialog.actionButton.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);
                    dialog.actionButton.setVisibility(0);
                    // An earlier task is flagged so that its loop stops before the new one is
                    // created.
                    if (dialog.task != null) {
                        dialog.task.failed = true;
                    }
                    dialog.task = null;
                    if (dialog.actionButton != null) {
                        dialog.actionButton.post(new DialogFileDelete$2(dialog));
                    }
                }
                dialog.clicking = false;
            }
        });
    }
}
