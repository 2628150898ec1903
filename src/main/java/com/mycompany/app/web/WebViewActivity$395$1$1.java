/*
 * Deletes the item whose id WebViewActivity$395 holds, on its own thread, through the MainApp
 * instance for the activity's context. Nothing happens when no MainApp is returned.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainApp;

class WebViewActivity$395$1$1 extends Thread {
    public final WebViewActivity$395$1 listener;

    public WebViewActivity$395$1$1(WebViewActivity$395$1 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        MainApp app = MainApp.getApp(this.listener.outer.activity.context);
        if (app != null) {
            app.deleteItem(this.listener.outer.itemId);
        }
    }
}
