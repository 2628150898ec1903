/*
 * When the quick popup is dismissed, dismisses and clears mQuickPopup if it is still set, so the
 * activity stops holding the closed menu.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

class WebViewActivity$154 implements PopupMenu.OnDismissListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$154(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onDismiss(final PopupMenu popupMenu) {
        if (this.activity.mQuickPopup != null) {
            this.activity.mQuickPopup.dismiss();
            this.activity.mQuickPopup = null;
        }
    }
}
