/*
 * Applies the language chosen in the news locale dialog and reloads the quick view's locale when
 * the language changes.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.QuickView;

class WebViewActivity$156 implements MainSelectAdapter.MainSelectListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$156(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(final int lang) {
        // The dialog is closed first, so even an ignored choice leaves it closed.
        this.activity.closeNewsLocale();
        if (this.activity.mDownMenu == null) {
            return;
        }
        // Picking the language already stored saves nothing and skips the reload.
        if (PrefZtwo.mNewsLang2 == lang) {
            return;
        }
        PrefZtwo.mNewsLang2 = lang;
        PrefSet.setInt(this.activity.context, 16, lang, "mNewsLang2");
        final QuickView quickView = this.activity.webView.quickView;
        if (quickView != null) {
            // The reload runs only if the web view currently has a quick view.
            quickView.loadLocale(true);
        }
    }
}
