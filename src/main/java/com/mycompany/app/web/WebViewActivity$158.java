/*
 * Applies a term from the news search dialog by switching the news topic to 9, the value that also
 * opens search in the down menu, and then reloads news.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogEditText;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.QuickView;

class WebViewActivity$158 implements DialogEditText.EditTextListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$158(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTextEntered(final String s) {
        this.activity.closeNewsSearch();
        if (this.activity.mDownMenu == null) {
            return;
        }
        // A save happens only when the topic was not already 9 or the text differs. Only the text
        // is written to preferences; mNewsTopic changes in memory alone. The refresh below runs
        // either way.
        if (PrefZtwo.mNewsTopic != 9 || !MainUtil.equalsText(PrefZtwo.mNewsSearch, s)) {
            PrefZtwo.mNewsTopic = 9;
            PrefZtwo.mNewsSearch = s;
            PrefSet.setString(16, this.activity.context, "mNewsSearch", s);
        }
        WebViewActivity.refreshNews(this.activity, true);
        final QuickView quickView = this.activity.webView.quickView;
        if (quickView != null) {
            quickView.loadNews(true);
        }
    }
    
    @Override
    public void onTextCancel() {
    }
}
