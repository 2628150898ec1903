/*
 * When the main popup is dismissed, dismisses and clears mMainPopup if it is still set, so the
 * activity stops holding the closed menu.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

class WebViewActivity$143 implements PopupMenu.OnDismissListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$143(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onDismiss(final PopupMenu popupMenu) {
        if (this.activity.mMainPopup != null) {
            this.activity.mMainPopup.dismiss();
            this.activity.mMainPopup = null;
        }
    }
}
