/*
 * Tab-add callback that tells the activity the add failed when onAdd reports false; a successful
 * add does nothing here.
 */
package com.mycompany.app.web;

class WebViewActivity$139 implements WebViewActivity.TabAddListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$139(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdd(final boolean added) {
        if (!added) {
            this.activity.onTabAddFailed();
        }
    }
}
