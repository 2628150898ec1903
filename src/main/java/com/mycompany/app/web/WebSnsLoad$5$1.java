/*
 * Reruns the page check after a miss, and fails the load through the listener once too many misses
 * pile up.
 */
package com.mycompany.app.web;

class WebSnsLoad$5$1 implements Runnable {
    public final WebSnsLoad$5 parent;

    public WebSnsLoad$5$1(WebSnsLoad$5 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        WebSnsLoad load = this.parent.load;
        // give up after too many checks
        if (++load.checkCount > 10) {
            WebSnsLoad.SnsLoadListener listener = load.listener;
            if (listener != null) {
                listener.onFailed(load.snsType);
            }
            return;
        }
        WebSnsLoad.checkPage(load);
    }
}
