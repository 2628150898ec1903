/*
 * Background thread that takes pendingView, clears it, and hands that view and tweetId to
 * MainUtil.loadTweetData.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

class WebSnsLoad$6 extends Thread {
    public final WebSnsLoad load;

    public WebSnsLoad$6(WebSnsLoad load) {
        super();
        this.load = load;
    }

    @Override
    public final void run() {
        WebNestView view = this.load.pendingView;
        // The view is taken here, so pendingView only holds a view between scheduling and this
        // run.
        this.load.pendingView = null;
        MainUtil.loadTweetData(view, this.load.tweetId);
    }
}
