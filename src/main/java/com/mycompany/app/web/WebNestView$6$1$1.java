/*
 * Runs a page script for an active view whose current URL host ends with one of two fixed domain
 * suffixes. The script text comes from MainUtil.getUrlTitle for that URL, and an empty host or
 * empty text ends the run.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;

class WebNestView$6$1$1 implements Runnable {
    public final WebNestView$6$1 parent;

    @Override
    public final void run() {
        WebNestView view = parent.parent.owner;
        if (!view.active) {
            return;
        }
        String urlVal = view.getUrl();
        String host = MainUtil.getHost(urlVal, true);
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // endsWith also accepts any subdomain of either suffix.
        if (!host.endsWith("facebook.com") && !host.endsWith("namu.wiki")) {
            return;
        }
        view = parent.parent.owner;
        if (view == null) {
            return;
        }
        String strVal = MainUtil.getUrlTitle(null, view, urlVal).toString();
        if (TextUtils.isEmpty(strVal)) {
            return;
        }
        MainUtil.runScript(view, strVal, true);
    }

    public WebNestView$6$1$1(WebNestView$6$1 parent) {
        this.parent = parent;
    }
}
