/*
 * Runs the video speed script again on a page that has finished loading, but only when the speed
 * option is on and the speed is not the normal one.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZtwo;

class WebViewActivity$113 implements Runnable {
    public final WebViewActivity activity;

    public WebViewActivity$113(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        if (this.activity.pageLoaded) {
            if (PrefZtwo.useVideoSpeed) {
                // Float.compare returns 0 only for exactly 1.0, so a speed of 1.5 runs the script
                // and 1.0 skips it.
                if (Float.compare(PrefZtwo.videoSpeed, 1.0f) != 0) {
                    if (this.activity.webView != null) {
                        String script = MainUtil.getSpeedScript(true);
                        MainUtil.runScript(this.activity.webView, script, false);
                    }
                }
            }
        }
    }
}
