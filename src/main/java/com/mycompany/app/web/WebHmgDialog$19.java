/*
 * Starts the scraping task on the current work URL with mForceLoad, 200 ms after checkLoadState
 * moved mWebLoad to 1. It skips the start when the task is gone or loading has already finished.
 */
package com.mycompany.app.web;

class WebHmgDialog$19 implements Runnable {
    public final WebHmgDialog dialog;

    public WebHmgDialog$19(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        WebHmgTask webHmgTask = dialog.mHmgTask;
        if (webHmgTask == null) {
            return;
        }
        if (dialog.mWebLoad == 2) {
            return;
        }
        webHmgTask.startTask(dialog.mContext, dialog.mWorkUrlStr, dialog.mForceLoad);
    }
}
