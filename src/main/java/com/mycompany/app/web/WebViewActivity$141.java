/*
 * Runs the clean check for the pending URL on a worker thread, then posts the outcome back through
 * the activity's handler. A flagged URL shows the clean dialog; otherwise the URL opens with
 * mSkipClean raised for just that one openUrl call.
 */
package com.mycompany.app.web;

import android.os.Handler;
import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$141 extends Thread {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$141(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        final WebClean clean = WebClean.getInstance();
        final String host = MainUtil.getHost(this.activity.mPendingUrl, true);
        // An empty host skips the check and counts as not flagged, so the pending URL opens
        // directly.
        final boolean i = TextUtils.isEmpty(host) ? false : clean.checkUrl(null, this.activity.currentUrl, this.activity.mPendingUrl, host, true);
        final Handler handler = this.activity.handler;
        // Without a handler the result is dropped and mPendingUrl stays set.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String url = WebViewActivity$141.this.activity.mPendingUrl;
                // Cleared before either branch, so the pending URL is consumed exactly once.
                WebViewActivity$141.this.activity.mPendingUrl = null;
                if (i) {
                    WebViewActivity$141.this.activity.showCleanDialog(url);
                    return;
                }
                // open the url without running the clean check again
                WebViewActivity$141.this.activity.mSkipClean = true;
                WebViewActivity$141.this.activity.openUrl(url, false, false);
                // Reset right after openUrl returns, so later opens run the check again.
                WebViewActivity$141.this.activity.mSkipClean = false;
            }
        });
    }
}
