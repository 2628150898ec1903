/*
 * Once the page has accepted the target url, this runs the load script for the urlType. One second
 * later it starts reading the page HTML through htmlRunnable.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.main.MainUtil;

class WebSnsLoad$5$2 implements Runnable {
    public final WebSnsLoad$5 parent;

    public WebSnsLoad$5$2(WebSnsLoad$5 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        WebSnsLoad load = this.parent.load;
        if (load.webView == null) {
            return;
        }
        // The script is fetched once per load and cached in loadJs.
        if (TextUtils.isEmpty(load.loadJs)) {
            load.loadJs = MainUtil.getSnsLoadJs(load.urlType);
        }
        MainUtil.runScript(load.webView, load.loadJs, true);
        View view = load.webView;
        if (view != null && load.htmlRunnable != null) {
            view.postDelayed(load.htmlRunnable, 1000L);
        }
    }
}
