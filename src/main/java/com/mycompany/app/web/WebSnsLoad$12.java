/*
 * Takes the body HTML read by htmlRunnable and parses it in the background with a
 * WebSnsTask.LoadTask. The WebSnsTask is created once per load and reused. A task that is still
 * held is marked failed before the new one replaces it, and results report through
 * WebSnsLoad$12$1. Empty HTML is ignored, and with it the read-and-retry loop ends.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.mycompany.app.async.MyAsyncTask;

class WebSnsLoad$12 implements ValueCallback<String> {
    public final WebSnsLoad load;

    public WebSnsLoad$12(WebSnsLoad load) {
        this.load = load;
    }

    @Override
    public final void onReceiveValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            WebSnsLoad load = this.load;
            WebView webView = load.webView;
            if (webView != null) {
                // The task and its listener are built on the first HTML read and kept in
                // load.snsTask for later reads.
                if (load.snsTask == null) {
                    load.snsTask = new WebSnsTask(load.snsType, new WebSnsLoad$12$1(this));
                }
                WebSnsTask snsTask = load.snsTask;
                // The page's current url goes to the parser together with the HTML.
                String url = webView.getUrl();
                MyAsyncTask loadTask = snsTask.loadTask;
                if (loadTask != null) {
                    loadTask.failed = true;
                }
                snsTask.loadTask = null;
                WebSnsTask.LoadTask newTask = new WebSnsTask.LoadTask(snsTask, url, value);
                snsTask.loadTask = newTask;
                newTask.execute2();
            }
        }
    }
}
