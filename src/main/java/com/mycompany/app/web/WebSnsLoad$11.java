/*
 * Handles the value from the script that looks for a playing video in the reel view. A network url
 * becomes a single MP4 download item, which is passed to finish. Anything else schedules loadPage
 * through WebSnsLoad$11$1 on the parent view's queue.
 */
package com.mycompany.app.web;

import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.main.MainUtil;

import java.util.ArrayList;
import java.util.List;

class WebSnsLoad$11 implements ValueCallback<String> {
    public final WebSnsLoad load;

    public WebSnsLoad$11(WebSnsLoad load) {
        this.load = load;
    }

    @Override
    public final void onReceiveValue(String value) {
        WebSnsLoad load = this.load;
        List<MainDownAdapter.DownListItem> fileList = null;
        // The raw script result is unwrapped by MainUtil.getScriptValue before the url test.
        String originUrl = MainUtil.getScriptValue(value);
        if (URLUtil.isNetworkUrl(originUrl)) {
            fileList = new ArrayList<>();
            MainDownAdapter.DownListItem item = new MainDownAdapter.DownListItem(0, null, "MP4");
            item.mUrl = originUrl;
            fileList.add(item);
        }
        // The list is only ever built with one item, so this branch means the url test failed.
        if (fileList == null || fileList.isEmpty()) {
            View view = load.parentView;
            if (view != null) {
                view.post(new WebSnsLoad$11$1(this));
            }
        } else {
            load.finish(fileList);
        }
    }
}
