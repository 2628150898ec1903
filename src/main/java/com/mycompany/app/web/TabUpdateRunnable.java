package com.mycompany.app.web;

/**
 * Posted by WebViewTabListener after the mini switcher closed for a new tab: the same work as the
 * full switcher's (WebViewActivity$308$2), a tab in this mode or the other mode's tabs.
 */
class TabUpdateRunnable implements Runnable {
    public final WebViewTabListener listener;
    public final boolean secret;

    TabUpdateRunnable(WebViewTabListener listener, boolean secret) {
        this.listener = listener;
        this.secret = secret;
    }

    @Override
    public void run() {
        new WebViewActivity$308$2(new WebViewActivity$308(listener.activity), secret).run();
    }
}
