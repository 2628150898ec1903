/*
 * Handles the quick-access menu. Item 0 opens the quick settings screen for a result with request
 * code 33, and item 1 opens the news settings. Item 2 builds a background popup anchored on
 * addView. Item 3 starts adding a quick entry with request code 0, and item 4 flips and saves the
 * mQuickDown2 setting.
 */
package com.mycompany.app.web;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.QuickAdd;
import com.mycompany.app.quick.QuickView;
import com.mycompany.app.setting.SettingNews;
import com.mycompany.app.setting.SettingQuick;

class WebViewActivity$153 implements PopupMenu.OnMenuItemClickListener {
    
    public final WebViewActivity activity;
    public final View addView;
    
    public WebViewActivity$153(final WebViewActivity activity, final View addView) {
        this.activity = activity;
        this.addView = addView;
    }
    
    public boolean onMenuItemClick(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId != 0) {
            if (itemId == 1) {
                this.activity.startActivity(new Intent(this.activity.context, SettingNews.class));
            }
            else {
                if (itemId == 2) {
                    // A new background popup is built only when mBackPopup is null, so repeated
                    // clicks do not stack menus.
                    if (this.activity.mBackPopup == null) {
                        if (this.activity.mBackPopup != null) {
                            this.activity.mBackPopup.dismiss();
                            this.activity.mBackPopup = null;
                        }
                        // With no anchor view, no popup appears.
                        if (this.addView != null) {
                            // mCameraUri is cleared each time this menu opens; item 1 of the
                            // background menu sets it again when a capture starts.
                            this.activity.mCameraUri = null;
                            // In dark mode the popup is built on a themed context wrapper;
                            // otherwise it takes the activity's own theme.
                            if (MainApp.isDarkMode) {
                                this.activity.mBackPopup = new PopupMenu(new ContextThemeWrapper(this.activity, 2131951939), this.addView);
                            }
                            else {
                                this.activity.mBackPopup = new PopupMenu(this.activity, this.addView);
                            }
                            final Menu menu = this.activity.mBackPopup.getMenu();
                            // Item ids 0 to 3 match the branches in WebViewActivity$160: pick,
                            // capture, URL entry, and the last one, which turns the background
                            // off.
                            menu.add(0, 0, 0, 2131886578);
                            menu.add(0, 1, 0, 2131886238);
                            menu.add(0, 2, 0, 2131887311);
                            menu.add(0, 3, 0, 2131886911);
                            // Clicks go to WebViewActivity$160, and dismissal goes to
                            // WebViewActivity$161, which clears mBackPopup.
                            this.activity.mBackPopup.setOnMenuItemClickListener(new WebViewActivity$160(this.activity));
                            this.activity.mBackPopup.setOnDismissListener(new WebViewActivity$161(this.activity));
                            this.activity.mBackPopup.show();
                        }
                    }
                }
                else if (itemId == 3) {
                    // With no web view, no quick add starts.
                    if (this.activity.webView == null) {
                        return true;
                    }
                    // The quick-adding flag and the quick mode are reset before QuickAdd is
                    // launched.
                    this.activity.mQuickAdding = false;
                    this.activity.updateQuickMode(false);
                    this.activity.launchForResult(0, new Intent(this.activity.context, QuickAdd.class));
                }
                else if (itemId == 4) {
                    PrefZtwo.mQuickDown2 = !PrefZtwo.mQuickDown2;
                    // The flipped value is stored under the key mQuickDown2 and pushed to the live
                    // quick view, if there is one, through updateDown.
                    PrefSet.setBoolean(16, this.activity.context, "mQuickDown2", PrefZtwo.mQuickDown2);
                    if (this.activity.webView != null) {
                        final QuickView quickView = this.activity.webView.quickView;
                        if (quickView != null) {
                            quickView.updateDown();
                        }
                    }
                }
            }
            // Every item returns true, so the click is always consumed.
            return true;
        }
        this.activity.launchForResult(33, new Intent(this.activity.context, SettingQuick.class));
        return true;
    }
}
