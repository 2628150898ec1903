/*
 * Acts on the choice from the seek dialog after closing it. Values 0 and 1 remove tabs, and 2
 * opens an empty tab. Values 3 to 5 open the link stored in mLinkData in a new tab, a background
 * tab or another window. Any other value only closes the dialog.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogSeekAudio;

class WebViewActivity$149 implements DialogSeekAudio.DialogSeekListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$149(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSeekChanged(final int n) {
        this.activity.closeSeekDialog();
        if (n == 0) {
            // Mode 1 around the current tabIndex, the same call that item 1 of the tab menu makes
            // when isUp is false.
            this.activity.removeTabs(0, this.activity.tabIndex, 1);
        }
        else if (n == 1) {
            this.activity.removeTabs(0, 0, 0);
        }
        else if (n == 2) {
            this.activity.openEmptyTab();
        }
        else if (n == 3) {
            // Both tab-opening choices report the add result to onLinkTabAdded instead of the
            // plain failure callback.
            this.activity.addNewTab(null, WebViewActivity.getLinkUrl(this.activity.mLinkData), true, new WebViewActivity.TabAddListener() {
                @Override
                public void onAdd(final boolean added) {
                    WebViewActivity.onLinkTabAdded(WebViewActivity$149.this.activity, added);
                }
            });
        }
        else if (n == 4) {
            this.activity.addBackTab(WebViewActivity.getLinkUrl(this.activity.mLinkData), new WebViewActivity.TabAddListener() {
                @Override
                public void onAdd(final boolean added) {
                    WebViewActivity.onLinkTabAdded(WebViewActivity$149.this.activity, added);
                }
            });
        }
        else if (n == 5) {
            this.activity.openOtherWindow(WebViewActivity.getLinkUrl(this.activity.mLinkData));
        }
    }
}
