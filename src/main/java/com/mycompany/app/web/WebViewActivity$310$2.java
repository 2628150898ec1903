/*
 * When run and the requested mode is already active, adds a new tab for getTabUrl(mLoadUrl) with
 * WebViewActivity$310$2$1 as its listener. Otherwise it switches secretMode, saves it and reloads
 * the tabs, with no tab position remembered.
 */
package com.mycompany.app.web;

import com.mycompany.app.pref.PrefSync;

        class WebViewActivity$310$2 implements Runnable {
            public final WebViewActivity$310 owner;
            public final boolean enabled;

            public WebViewActivity$310$2(WebViewActivity$310 owner, boolean enabled) {
                this.owner = owner;
                this.enabled = enabled;
            }

            @Override
            public void run() {
                if (PrefSync.secretMode == this.enabled) {
                    this.owner.activity.addNewTab(null, WebViewActivity.getTabUrl(this.owner.activity.mLoadUrl), true, new WebViewActivity$310$2$1(this));
                } else {
                    PrefSync.secretMode = this.enabled;
                    PrefSync.saveMode(this.owner.activity.mContext, PrefSync.sTabSync);
                    this.owner.activity.reloadTabs(null, true, false);
                }

            }
        }
