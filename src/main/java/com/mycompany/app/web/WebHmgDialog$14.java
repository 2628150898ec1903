/*
 * Closes the dialog it holds when run, after the page renderer has gone.
 */
package com.mycompany.app.web;

class WebHmgDialog$14 implements Runnable {
    public final WebHmgDialog dialog;

    public WebHmgDialog$14(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
