/*
 * Computes a cleaned URL for the view's cleanUrl with WebClean.makeCleanUrl on its own thread,
 * then posts back to the view to hand the original and cleaned URLs to MainUtil.applyCleanUrl.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

class WebNestView$3 extends Thread {
    public final WebNestView owner;

    @Override
    public final void run() {
        owner.cleanResult = WebClean.makeCleanUrl(owner, owner.cleanUrl);

        // apply
        owner.post(new Runnable() {
            @Override
            public final void run() {
                String baseUrl = owner.cleanUrl;
                String cleanUrl = owner.cleanResult;
                // Both shared fields are cleared before the empty check, so a run with no result
                // still leaves them null for the next request.
                owner.cleanUrl = null;
                owner.cleanResult = null;
                if (TextUtils.isEmpty(cleanUrl)) {
                    return;
                }
                MainUtil.applyCleanUrl(owner, baseUrl, cleanUrl);
            }
        });
    }

    public WebNestView$3(WebNestView owner) {
        this.owner = owner;
    }
}
