/*
 * Thread that calls updateTabData with true on the activity reached through owner.this$1.this$0,
 * so the work runs off the calling thread.
 */
package com.mycompany.app.web;

class WebViewActivity$287$1$1 extends Thread
{
    public final WebViewActivity$287$1 owner;

    public WebViewActivity$287$1$1(WebViewActivity$287$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        WebViewActivity.updateTabData(owner.this$1.this$0, true);
    }
}
