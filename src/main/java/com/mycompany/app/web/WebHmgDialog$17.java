/*
 * Polls again after checkLoadState saw stalled progress, passing the task's current progress back
 * in; a released task ends the polling.
 */
package com.mycompany.app.web;

class WebHmgDialog$17 implements Runnable {
    public final WebHmgDialog dialog;

    public WebHmgDialog$17(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        WebHmgTask webHmgTask = dialog.mHmgTask;
        if (webHmgTask == null) {
            return;
        }
        WebHmgDialog.checkLoadState(dialog, webHmgTask.getProgress());
    }
}
