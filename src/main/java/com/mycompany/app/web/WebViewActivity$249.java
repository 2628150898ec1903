/*
 * Ad-block settings listener that passes the dialog's rule, domain, script and load flags straight
 * to WebViewActivity.applyAdblock for this activity.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetAdblock;

class WebViewActivity$249 implements DialogSetAdblock.DialogAdsListener {
    public final WebViewActivity activity;

    public WebViewActivity$249(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override // com.mycompany.app.dialog.DialogSetAdblock.DialogAdsListener
    public final void onApply(boolean resetSite, boolean rule, boolean domain, boolean script, boolean load, String jsonList) {
        WebViewActivity.applyAdblock(this.activity, rule, domain, script, load);
    }
}
