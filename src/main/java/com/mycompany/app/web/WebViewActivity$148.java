/*
 * When the tab popup is dismissed, hands control to the activity's onTabPopupDismissed for its
 * cleanup.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

class WebViewActivity$148 implements PopupMenu.OnDismissListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$148(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onDismiss(final PopupMenu popupMenu) {
        this.activity.onTabPopupDismissed();
    }
}
