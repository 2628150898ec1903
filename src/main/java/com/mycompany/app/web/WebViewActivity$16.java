/*
 * Reapplies the activity's current bar state by passing getBarState back into setBarState.
 */
package com.mycompany.app.web;

class WebViewActivity$16 implements Runnable {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$16(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        this.activity.setBarState(this.activity.getBarState());
    }
}
