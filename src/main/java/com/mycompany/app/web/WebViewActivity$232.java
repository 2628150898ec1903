/*
 * Applies a desktop-mode toggle to the current web view, records it on the current tab, picks the
 * matching user agent and reloads. Nothing happens when there is no web view.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSetDesk;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZtwo;

class WebViewActivity$232 implements DialogSetDesk.SetDeskListener {
    public final WebViewActivity activity;

    public WebViewActivity$232(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override // com.mycompany.app.dialog.DialogSetDesk.SetDeskListener
    public final void onChanged(boolean value) {
        if (this.activity.webView != null) {
            this.activity.closeDeskDialog();
            this.activity.webView.setDeskMode(value);
            // The tab item is refreshed with the current URL and title along with the new mode, so
            // the tab list reflects the change.
            WebTabAdapter.WebTabItem item = this.activity.getTabItem(this.activity.tabIndex);
            if (item != null) {
                item.url = this.activity.webView.getUrl();
                item.title = this.activity.getWebTitle(this.activity.webView, item.url);
                item.deskMode = value;
                this.activity.updateTabItem(item);
            }
            // The preference user agent is restored only when desktop mode is off and the page URL
            // is not a desktop URL. Otherwise the desktop agent is set.
            if (!value && !MainUtil.isDeskUrl(this.activity.pageUrl)) {
                this.activity.webView.setUserAgentType(PrefZtwo.agentType, this.activity.context);
            } else {
                this.activity.webView.getSettings().setUserAgentString(MainUtil.getDeskUserAgent(this.activity.context));
                // The desktop viewport is applied only when desktop mode was switched on, not
                // merely kept for a desktop URL.
                if (value) {
                    MainUtil.setDeskViewport(this.activity.webView, this.activity.pageUrl);
                }
            }
            // The reload fetches the page again so the new user agent and viewport are used.
            this.activity.reloadWeb();
        }
    }
}
