/*
 * Reports failure for this load's snsType to the listener; it is posted after the hidden page's
 * render process is gone.
 */
package com.mycompany.app.web;

class WebSnsLoad$3 implements Runnable {
    public final WebSnsLoad load;

    public WebSnsLoad$3(WebSnsLoad load) {
        this.load = load;
    }

    @Override
    public final void run() {
        WebSnsLoad.SnsLoadListener listener = this.load.listener;
        if (listener != null) {
            listener.onFailed(this.load.snsType);
        }
    }
}
