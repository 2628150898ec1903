/*
 * Tab-add callback that calls onTabAddFailed on the activity only when the add reports false;
 * success is silently ignored.
 */
package com.mycompany.app.web;

class WebViewActivity$140 implements WebViewActivity.TabAddListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$140(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdd(final boolean added) {
        if (!added) {
            this.activity.onTabAddFailed();
        }
    }
}
