/*
 * Turns each web-view dialog action into an activity call. Most actions close the dialog first.
 * Download does not, so the dialog stays open while startDownload runs.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogWebView;

class WebViewActivity$247 implements DialogWebView.DialogWebListener {
    public final WebViewActivity activity;

    public WebViewActivity$247(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuAction(int id, String url, String title) {
        this.activity.closeWebDialog();
        // Note the argument order: runLinkAction takes title before url, the reverse of this
        // callback's parameters.
        this.activity.runLinkAction(id, title, url);
    }

    @Override
    public final void onSelectWeb() {
        this.activity.closeWebDialog();
        WebViewActivity.openWebMenu(this.activity);
    }

    @Override
    public final void onDownload(String url, String contentDisposition, String mimetype, long contentLength) {
        WebViewActivity.startDownload(this.activity, url, contentDisposition, mimetype, contentLength, false);
    }

    @Override
    public final void onMoveWeb(WebNestView source, String url) {
        this.activity.closeWebDialog();
        WebNestFrame frame = new WebNestFrame(this.activity);
        // The new frame is flagged as a shortcut page only when the URL is the bundled asset
        // shortcut.html.
        frame.setShortcut("file:///android_asset/shortcut.html".equals(url));
        // The frame is added as a tab tied to the source view before the URL is loaded into it.
        this.activity.addWebTab(frame, source, 0);
        this.activity.openUrl(frame, url, true, null);
    }

    @Override
    public final void onAlterNew() {
        this.activity.closeWebDialog();
        // Passes dialogWebView as read after closeWebDialog has run.
        this.activity.saveWebPage(this.activity.dialogWebView, true);
    }

    @Override
    public final void onSeparateTabs() {
        this.activity.closeWebDialog();
        this.activity.printWebPage(this.activity.dialogWebView, true);
    }
}
