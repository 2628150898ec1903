package com.mycompany.app.web;

/**
 * Runs after the switcher's own posts: the thread that stores the tabs (WebViewActivity$287$1$1).
 */
class WebViewActivity$287$1 implements Runnable {
    public final WebViewActivity$287 this$1;

    public WebViewActivity$287$1(WebViewActivity$287 owner) {
        this.this$1 = owner;
    }

    @Override
    public void run() {
        if (!this$1.this$0.isClosing()) {
            new WebViewActivity$287$1$1(this).start();
        }
    }
}
