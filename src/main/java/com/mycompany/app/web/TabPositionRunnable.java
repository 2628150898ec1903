package com.mycompany.app.web;

/**
 * Posted by WebViewTabListener after the mini switcher closed for a tab: the same work as the
 * full switcher's (WebViewActivity$308$1), the tab shown or the other mode's tabs.
 */
class TabPositionRunnable implements Runnable {
    public final WebViewTabListener listener;
    public final boolean secret;
    public final int index;

    TabPositionRunnable(WebViewTabListener listener, boolean secret, int index) {
        this.listener = listener;
        this.secret = secret;
        this.index = index;
    }

    @Override
    public void run() {
        new WebViewActivity$308$1(new WebViewActivity$308(listener.activity), secret, index).run();
    }
}
