/*
 * Polls again after checkLoadState saw progress below 30, feeding the task's current progress back
 * in; a released task ends the polling.
 */
package com.mycompany.app.web;

class WebHmgDialog$18 implements Runnable {
    public final WebHmgDialog dialog;

    public WebHmgDialog$18(WebHmgDialog dialog) {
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
