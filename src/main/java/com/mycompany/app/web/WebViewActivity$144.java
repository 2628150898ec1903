/*
 * Listener for a list popup that clears mListPopup on both selection and dismissal and, while the
 * settings view exists, stores a newly chosen entry.
 */
package com.mycompany.app.web;

import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyPopupMenu;

class WebViewActivity$144 implements MyPopupMenu.MyPopupListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$144(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(final int index, final int value, final String text) {
        this.activity.mListPopup = null;
        if (this.activity.mSettingView != null) {
            // Choosing the stored index saves nothing and skips the refresh; a new index stores
            // index, text and value together before saving and redrawing the settings view.
            if (PrefZtwo.mPopupIndex != index) {
                PrefZtwo.mPopupIndex = index;
                PrefZtwo.mPopupText = text;
                PrefZtwo.mPopupValue = value;
                PrefZtwo.save(this.activity.context);
                this.activity.mSettingView.refresh();
            }
        }
    }
    
    @Override
    public void onDismiss() {
        this.activity.mListPopup = null;
    }
}
