/*
 * Receives the items parsed from the hidden page's HTML. A null or empty list reposts htmlRunnable
 * one second later so the HTML is read again; a non-empty list ends the load through finish.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.main.MainDownAdapter;

import java.util.List;

class WebSnsLoad$12$1 implements WebSnsTask.SnsTaskListener {
    public final WebSnsLoad$12 parent;

    public WebSnsLoad$12$1(WebSnsLoad$12 parent) {
        this.parent = parent;
    }

    @Override
    public final void onTaskDone(List<MainDownAdapter.DownListItem> list) {
        if (list == null || list.isEmpty()) {
            WebSnsLoad load = this.parent.load;
            View view = load.webView;
            // Retries only while the hidden web view exists; once it is gone, polling stops with
            // no callback.
            if (view != null && load.htmlRunnable != null) {
                view.postDelayed(load.htmlRunnable, 1000L);
                return;
            }
            return;
        }
        this.parent.load.finish(list);
    }
}
