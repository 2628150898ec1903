/*
 * Handles the menu of a tab group at index idx. Item 0 ungroups. Any other item opens the group
 * edit dialog for the run of tabs that starts at idx and shares its groupId, but only while the
 * activity is open and no other dialog is showing.
 */
package com.mycompany.app.web;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.dialog.DialogTabEdit;

import java.util.ArrayList;

class WebViewActivity$151 implements PopupMenu.OnMenuItemClickListener {
    
    public final WebViewActivity activity;
    public final int idx;
    
    public WebViewActivity$151(final WebViewActivity activity, final int idx) {
        this.activity = activity;
        this.idx = idx;
    }
    
    public boolean onMenuItemClick(final MenuItem menuItem) {
        this.activity.closeTabPopup();
        final int itemId = menuItem.getItemId();
        final int idx = this.idx;
        if (itemId == 0) {
            this.activity.ungroupTabs(idx);
        }
        else if (!this.activity.isClosed && !this.activity.isDialogShowing()) {
            this.activity.closeTabEdit();
            final WebTabAdapter.WebTabItem item = this.activity.getTabItem(idx);
            if (item == null) {
                return true;
            }
            final long groupId = item.groupId;
            // A groupId of 0 ends the click without opening the dialog.
            if (groupId == 0L) {
                return true;
            }
            // collect the following tabs of the same group
            final ArrayList<WebTabAdapter.WebTabItem> list = new ArrayList<WebTabAdapter.WebTabItem>();
            // The scan stops at the first tab with another groupId, so only the run of matching
            // tabs starting at idx is collected; null entries are skipped without ending it.
            // Example: groups A, A, B, A starting from idx 0 yield just the first two tabs.
            for (int size = this.activity.tabList.size(), i = idx; i < size; ++i) {
                final WebTabAdapter.WebTabItem webTabItem = this.activity.tabList.get(i);
                if (webTabItem != null) {
                    if (webTabItem.groupId != groupId) {
                        break;
                    }
                    list.add(webTabItem);
                }
            }
            if (list.isEmpty()) {
                return true;
            }
            this.activity.hideTabList();
            // The dialog gets the full tabList alongside the group subset, plus the group name and
            // colour taken from the tab at idx.
            this.activity.mTabEditDialog = new DialogTabEdit(this.activity, this.activity.tabList, list, item.groupName, item.groupColor, new WebViewActivity$272(this.activity));
            this.activity.mTabEditDialog.setOnDismissListener(new WebViewActivity$273(this.activity));
            this.activity.mTabEditDialog.show();
        }
        return true;
    }
}
