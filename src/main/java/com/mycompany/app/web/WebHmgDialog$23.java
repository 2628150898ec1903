/*
 * Counts on a worker thread how many entries of mWorkUrl are already network URLs, then posts the
 * result to the counter view. When count reaches total, mIsAllLoaded is set. A null or empty list
 * gives 0 and 0, which also counts as all loaded. E.g. 12 of 20 resolved leaves the flag
 * unchanged.
 */
package com.mycompany.app.web;

import android.view.View;
import android.webkit.URLUtil;

import java.util.List;

class WebHmgDialog$23 extends Thread {
    public final WebHmgDialog dialog;

    public WebHmgDialog$23(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        WebHmgDialog dialog2 = this.dialog;
        List<String> urlList = dialog2.mWorkUrl;
        int count = 0;
        if (urlList != null && !urlList.isEmpty()) {
            for (String url : urlList) {
                if (URLUtil.isNetworkUrl(url)) {
                    count++;
                }
            }
        }
        int total = urlList == null ? 0 : urlList.size();
        if (count >= total) {
            dialog2.mIsAllLoaded = true;
        }
        View view = dialog2.mPageCount;
        if (view == null) {
            return;
        }
        // The count is posted to the view so that the counter is updated on the UI thread, not on
        // this one.
        view.post(new WebHmgDialog$23$1(this, count, total));
    }
}
