package com.mycompany.app.web;

/**
 * After the keyboard is hidden, shows the bars again (WebViewActivity$6$2$1) once the layout has
 * settled.
 */
class WebViewActivity$6$2 implements Runnable {
    public final WebViewActivity$6 parent;

    public WebViewActivity$6$2(WebViewActivity$6 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (this.parent.activity.mainView != null) {
            this.parent.activity.mainView.post(new WebViewActivity$6$2$1(this));
        }
    }
}
