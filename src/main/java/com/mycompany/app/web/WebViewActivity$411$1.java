/*
 * Runs on the activity's handler after WebViewActivity$411 finishes saving. If the web view still
 * exists, the address is updated to the file URL, which is about:blank after a failure. The saved
 * archive is then loaded under the given name, or a toast is shown.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

class WebViewActivity$411$1 implements Runnable {
    public final WebViewActivity$411 parent;
    public final String val$fileUrl;
    public final boolean val$ok;

    public WebViewActivity$411$1(WebViewActivity$411 webViewActivity$411, String fileUrl, boolean ok) {
        this.parent = webViewActivity$411;
        this.val$fileUrl = fileUrl;
        this.val$ok = ok;
    }

    @Override
    public final void run() {
        WebViewActivity$411 parent = this.parent;
        WebViewActivity activity = parent.activity;
        if (activity.webView == null) {
            return;
        }
        String fileUrl = val$fileUrl;
        activity.updateUrl(fileUrl, false, true);
        boolean ok = val$ok;
        if (ok) {
            activity.webView.loadSavedPage(parent.val$name, fileUrl);
        } else {
            MainUtil.showToast(activity, 2131886470);
        }
    }
}
