/*
 * When the group popup is dismissed, dismisses and clears mGroupPopup if it is still set, so the
 * activity stops holding the closed menu.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

class WebViewActivity$152 implements PopupMenu.OnDismissListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$152(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void onDismiss(final PopupMenu popupMenu) {
        if (this.activity.mGroupPopup != null) {
            this.activity.mGroupPopup.dismiss();
            this.activity.mGroupPopup = null;
        }
    }
}
