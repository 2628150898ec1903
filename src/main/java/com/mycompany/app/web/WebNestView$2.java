/*
 * Relays SSL view events to the nest view: retry and reload both reload the page, and completion
 * is passed to the view's listener when one is set.
 */
package com.mycompany.app.web;

class WebNestView$2 implements WebSslView.SslViewListener {
    public final WebNestView view;

    public WebNestView$2(WebNestView view) {
        this.view = view;
    }

    @Override
    public final void onSslRetry() {
        view.reloadPage();
    }

    @Override
    public final void onSslDone() {
        WebNestView.WebViewListener listener = view.listener;
        if (listener != null) {
            listener.onSslDone();
        }
    }

    @Override
    public final void onSslReload() {
        view.reloadPage();
    }
}
