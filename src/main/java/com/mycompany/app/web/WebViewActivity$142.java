/*
 * Forwards each item chosen from the main popup menu to WebViewActivity.handlePopupItem by its
 * item id, and always reports the click as handled.
 */
package com.mycompany.app.web;

import android.view.MenuItem;
import android.widget.PopupMenu;

class WebViewActivity$142 implements PopupMenu.OnMenuItemClickListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$142(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public boolean onMenuItemClick(final MenuItem menuItem) {
        WebViewActivity.handlePopupItem(this.activity, menuItem.getItemId());
        return true;
    }
}
