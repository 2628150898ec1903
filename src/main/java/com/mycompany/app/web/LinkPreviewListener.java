/*
 * Acts on choices from a link preview dialog, holding the page URL it was created with. Open, save
 * and share close both the preview and the URL link dialog before acting; copy leaves both open,
 * and cancel closes only the preview and shows the URL link dialog again.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.main.MainUtil;

class LinkPreviewListener implements DialogPreview.PreviewListener {
    private final WebViewActivity activity;
    private final String url;

    LinkPreviewListener(final WebViewActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onPreviewOpen(String link, boolean newTab) {
        activity.closePreviewDialog();
        activity.closeUrlLinkDialog();
        // openLink receives the newTab choice from the preview.
        activity.openLink(link, newTab);
    }

    @Override
    public void onPreviewSave(String link, String base) {
        activity.closePreviewDialog();
        activity.closeUrlLinkDialog();
        // The stored page url is passed along with the link and the base supplied by the preview.
        activity.saveLink(link, url, base);
    }

    @Override
    public void onPreviewLink(String link) {
        activity.closePreviewDialog();
        activity.closeUrlLinkDialog();
        // The dialog returned by shareLink is kept in the activity's shareDialog.
        activity.shareDialog = MainUtil.shareLink(activity, link, url);
    }

    @Override
    public void onCopyUrl(String link) {
        MainUtil.copyText(activity, "Copied URL", link);
    }

    @Override
    public void onPreviewCancel(String link) {
        activity.closePreviewDialog();
        if (activity.urlLinkDialog != null) {
            activity.urlLinkDialog.setDialogVisible(true);
        }
    }
}
