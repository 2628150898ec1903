/*
 * Checks the view's pending docUrl on its own thread. The URL is normalized and its host parsed,
 * and an empty host ends the run. A host WebClean does not clean is only marked through
 * setDocChecked, while a clean host sets docChecked and loads the clean page.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

class WebNestView$12 extends Thread {
    public final WebNestView owner;

    @Override
    public final void run() {
        // docUrl is taken and cleared at once, so a later request is not mixed with this one.
        final String docUrl = owner.docUrl;
        owner.docUrl = null;

        final String loadUrl = MainUtil.normalizeUrl(docUrl, true);
        String host = MainUtil.parseHost(loadUrl);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Hosts passing this check are looked up under one fixed host name.
        if (MainUtil.isXhamsterHost(host, true)) {
            host = "xhamster.com";
        }
        if (!WebClean.getInstance().isCleanHost(host)) {
            owner.setDocChecked(docUrl);
            return;
        }
        owner.docChecked = true;
        owner.loadCleanPage(docUrl, loadUrl, true);
    }

    public WebNestView$12(WebNestView owner) {
        this.owner = owner;
    }
}
