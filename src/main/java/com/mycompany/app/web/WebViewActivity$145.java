/*
 * Fills the address field with a URL prefix picked from a popup: item 0 gives the https scheme,
 * and any other item gives the www prefix.
 */
package com.mycompany.app.web;

import android.view.MenuItem;
import android.widget.PopupMenu;

class WebViewActivity$145 implements PopupMenu.OnMenuItemClickListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$145(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public boolean onMenuItemClick(final MenuItem menuItem) {
        if (this.activity.addressEdit == null) {
            return true;
        }
        if (menuItem.getItemId() == 0) {
            this.activity.addressEdit.setAutoText("https://");
            this.activity.addressEdit.setSelection(8);
            return true;
        }
        this.activity.addressEdit.setAutoText("www.");
        this.activity.addressEdit.setSelection(4);
        return true;
    }
}
