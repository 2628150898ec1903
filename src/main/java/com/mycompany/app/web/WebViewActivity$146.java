/*
 * When the prefix popup is dismissed, dismisses and clears mPrefixPopup if it is still set, so the
 * activity stops holding the closed menu.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

class WebViewActivity$146 implements PopupMenu.OnDismissListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$146(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onDismiss(final PopupMenu popupMenu) {
        if (this.activity.mPrefixPopup != null) {
            this.activity.mPrefixPopup.dismiss();
            this.activity.mPrefixPopup = null;
        }
    }
}
