/*
 * Listener for the news down menu. Only item clicks, item deletion and the settings button act;
 * the back, icon, notification and menu-type callbacks do nothing. An item click either picks a
 * news topic or opens the news search dialog, and the settings button opens the news locale
 * dialog.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.dialog.DialogMenuMain;
import com.mycompany.app.dialog.DialogNewsLocale;
import com.mycompany.app.dialog.DialogNewsSearch;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.QuickView;

class WebViewActivity$155 implements DialogMenuMain.DownMenuListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$155(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBackClick() {
    }
    
    @Override
    public void onIconClick() {
    }
    
    @Override
    public void onItemClick(final View view, int n) {
        // Clicks that arrive after the menu has been closed are ignored, as are negative
        // positions.
        if (this.activity.mDownMenu == null) {
            return;
        }
        if (n < 0) {
            return;
        }
        // Only the last digit of the position picks the topic. For example, 9, 19 and 29 all open
        // search, and 13 selects topic 3.
        n %= 10;
        this.activity.closeDownMenu();
        if (n == 9) {
            // Search opens only while the activity is open and no other dialog is showing; the
            // quick view stays disabled until WebViewActivity$159 turns it back on at dismissal.
            if (!this.activity.isClosed && !this.activity.isDialogShowing()) {
                this.activity.closeNewsSearch();
                this.activity.setQuickEnabled(false);
                this.activity.mNewsSearchDialog = new DialogNewsSearch(this.activity, this.activity.rootView, new WebViewActivity$158(this.activity));
                this.activity.mNewsSearchDialog.setOnDismissListener(new WebViewActivity$159(this.activity));
                this.activity.mNewsSearchDialog.show();
            }
            return;
        }
        // The topic is saved only when it changes, but the news refresh below runs either way.
        if (PrefZtwo.mNewsTopic != n) {
            PrefZtwo.mNewsTopic = n;
            PrefSet.setInt(this.activity.context, 16, n, "mNewsTopic");
        }
        WebViewActivity.refreshNews(this.activity, true);
        final QuickView quickView = this.activity.webView.quickView;
        if (quickView != null) {
            quickView.loadNews(true);
        }
    }
    
    @Override
    public void onItemDelete() {
        // mDownMenuShown is cleared here but not when an item is clicked.
        this.activity.mDownMenuShown = false;
        this.activity.closeDownMenu();
    }
    
    @Override
    public void onMenuTypeChanged() {
    }
    
    @Override
    public void onNotiClick() {
    }
    
    @Override
    public void onSettingClick() {
        if (this.activity.mDownMenu == null) {
            return;
        }
        this.activity.closeDownMenu();
        // The menu is closed first, so a showing dialog leaves neither the menu nor a locale
        // dialog.
        if (this.activity.isDialogShowing()) {
            return;
        }
        this.activity.closeNewsLocale();
        this.activity.mNewsLocaleDialog = new DialogNewsLocale(this.activity, null, new WebViewActivity$156(this.activity));
        this.activity.mNewsLocaleDialog.setOnDismissListener(new WebViewActivity$157(this.activity));
        this.activity.mNewsLocaleDialog.show();
    }
}
