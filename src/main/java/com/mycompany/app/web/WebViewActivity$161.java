/*
 * When the background popup is dismissed, dismisses and clears mBackPopup if it is still set, so
 * WebViewActivity$153 can build a new one.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

class WebViewActivity$161 implements PopupMenu.OnDismissListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$161(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onDismiss(final PopupMenu popupMenu) {
        if (this.activity.mBackPopup != null) {
            this.activity.mBackPopup.dismiss();
            this.activity.mBackPopup = null;
        }
    }
}
