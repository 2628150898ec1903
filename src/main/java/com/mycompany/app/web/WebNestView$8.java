package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.ValueCallback;

// 광고 차단 체크
class WebNestView$8 implements Runnable {
    public final WebNestView owner;

    /**
     * Captures the body HTML through JavaScript and passes it to a worker thread. Nothing is done
     * if pageClient is null before the call.
     */
    @Override
    public final void run() {
        if (owner.pageClient == null) {
            return;
        }
        owner.evaluateJavascript("document.body.innerHTML", new ValueCallback<String>() {
            @Override
            public final void onReceiveValue(String value) {
                // pageClient can be cleared while the script runs, so it is checked again. The
                // value arrives as the JSON-encoded result.
                if (owner.pageClient == null) {
                    return;
                }
                if (TextUtils.isEmpty(value)) {
                    // An empty result clears the pending page fields without a scan.
                    owner.pageUrl = null;
                    owner.pageHost = null;
                    owner.pageTts = false;
                    return;
                }

                owner.pageHtml = value;
                new WebNestView$8$1$1(this).start();
            }
        });
    }

    public WebNestView$8(WebNestView owner) {
        this.owner = owner;
    }
}
