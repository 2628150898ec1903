/*
 * Handles the context menu of one tab in the tab list. Every choice first closes the tab popup,
 * and most then hide the tab list before acting on the tab whose index was captured in amount.
 * Items 0 to 2 remove tabs in bulk through removeTabs. Items 3 to 6 and 8 read that tab's URL from
 * tabBarAdapter to open it in a new tab, a background tab or another window, copy it, or show it.
 * Item 7 shares it using the tab item.
 */
package com.mycompany.app.web;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$147 implements PopupMenu.OnMenuItemClickListener {
    
    public final WebViewActivity activity;
    /**
     * Passed as the first removeTabs argument for item 0 only; the other removal items pass 0.
     */
    public final int move;
    /**
     * Index of the tab the menu was opened on; every per-tab item uses it.
     */
    public final int amount;
    /**
     * Chooses removeTabs mode 2 over mode 1 for item 1.
     */
    public final boolean isUp;
    
    public WebViewActivity$147(final WebViewActivity activity, final int move, final int amount, final boolean isUp) {
        this.activity = activity;
        this.move = move;
        this.amount = amount;
        this.isUp = isUp;
    }
    
    public boolean onMenuItemClick(final MenuItem menuItem) {
        this.activity.closeTabPopup();
        final int itemId = menuItem.getItemId();
        final int tabIdx = this.amount;
        if (itemId == 0) {
            this.activity.hideTabList();
            this.activity.removeTabs(this.move, tabIdx, 3);
        }
        else if (itemId == 1) {
            this.activity.hideTabList();
            if (this.isUp) {
                this.activity.removeTabs(0, tabIdx, 2);
            }
            else {
                this.activity.removeTabs(0, tabIdx, 1);
            }
        }
        else if (itemId == 2) {
            this.activity.hideTabList();
            this.activity.removeTabs(0, 0, 0);
        }
        else if (itemId == 3) {
            // A missing adapter ends the click with no change, and the tab list stays open.
            if (this.activity.tabBarAdapter == null) {
                return true;
            }
            this.activity.hideTabList();
            this.activity.tabIndex = tabIdx;
            this.activity.addNewTab(null, this.activity.tabBarAdapter.getUrl(tabIdx), true, null);
        }
        else if (itemId == 4) {
            if (this.activity.tabBarAdapter == null) {
                return true;
            }
            this.activity.hideTabList();
            this.activity.tabIndex = tabIdx;
            this.activity.addBackTab(this.activity.tabBarAdapter.getUrl(tabIdx), null);
        }
        else if (itemId == 5) {
            if (this.activity.tabBarAdapter == null) {
                return true;
            }
            this.activity.hideTabList();
            this.activity.openOtherWindow(this.activity.tabBarAdapter.getUrl(tabIdx));
        }
        else if (itemId == 6) {
            if (this.activity.tabBarAdapter == null) {
                return true;
            }
            // Copying is the only action that leaves the tab list open.
            MainUtil.copyText(this.activity, "Copied URL", this.activity.tabBarAdapter.getUrl(tabIdx));
        }
        else if (itemId == 7) {
            if (this.activity.tabBarAdapter == null) {
                return true;
            }
            final WebTabAdapter.WebTabItem item = this.activity.getTabItem(tabIdx);
            if (item == null) {
                return true;
            }
            this.activity.hideTabList();
            final String title = WebViewActivity.getTabTitle(this.activity.context, item);
            MainUtil.shareUrl(this.activity, item.url, title);
            // Records that another app was started for the share.
            this.activity.mExternalLaunched = true;
        }
        else if (itemId == 8) {
            if (this.activity.tabBarAdapter == null) {
                return true;
            }
            this.activity.hideTabList();
            String s = this.activity.tabBarAdapter.getUrl(tabIdx);
            // The URL goes through the current web view's convertUrl when a web view exists;
            // otherwise the adapter's URL is shown unchanged.
            final WebNestView webView = this.activity.webView;
            if (webView != null) {
                s = webView.convertUrl(s);
            }
            this.activity.showUrlDialog(s);
        }
        // Every path returns true, so the click is consumed even when nothing happened.
        return true;
    }
}
