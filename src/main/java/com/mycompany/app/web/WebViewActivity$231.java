/*
 * Dismiss listener for the translation popup menu. It dismisses and clears activity.transMenu, so
 * WebViewActivity$227 builds a new menu on the next tap.
 */
package com.mycompany.app.web;

import android.widget.PopupMenu;

class WebViewActivity$231 implements PopupMenu.OnDismissListener {
    public final WebViewActivity activity;

    public WebViewActivity$231(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        PopupMenu popupMenu = this.activity.transMenu;
        if (popupMenu != null) {
            popupMenu.dismiss();
            this.activity.transMenu = null;
        }
    }
}
