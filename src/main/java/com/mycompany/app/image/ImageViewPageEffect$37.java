/*
 * Download dialog listener that routes each outcome back to the effect. A chosen URI item is
 * passed with the path and referer to the app's startDownload after the activity's prepareExit;
 * opening a file or a set-down request first dismisses the download dialog; a download request
 * opens an image preview dialog whose listener and dismiss handler are sibling classes. getWebView
 * returns null and onAlbumDown does nothing.
 */
package com.mycompany.app.image;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.web.WebNestView;

class ImageViewPageEffect$37 implements DialogDownUrl.DownUrlListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$37(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final WebNestView getWebView() {
        return null;
    }

    @Override
    public final void onDownUrl(String path, MainUri.UriItem uriItem, int width, boolean first,
                  String fileName, String fileUrl) {
        effect.dismissDownDialog();
        // The download dialog is dismissed before this check, so a null item still closes it.
        if (uriItem == null) {
            return;
        }
        MainApp mainApp = MainApp.getApp(effect.context);
        // Without the app object the download is not started and the db_error toast is shown.
        if (mainApp == null) {
            MainUtil.showToast(effect.context, R.string.db_error);
            return;
        }
        if (effect.activity == null) {
            return;
        }
        effect.activity.prepareExit();
        mainApp.startDownload(path, effect.referer, uriItem, false);
    }

    @Override
    public final void onAlbumDown(String address, String mime) {
    }

    @Override
    public final void onOpenFile(String fileUrl, String mime) {
        effect.dismissDownDialog();
        MainUtil.openFile(effect.activity, fileUrl, mime, false, false);
    }

    @Override
    public final void onSetDown(String address, String agent, String contentDisposition) {
        effect.dismissDownDialog();
        ImageViewPageEffect.showSetDown(effect, address,
                agent, contentDisposition);
    }

    @Override
    public final void onDownload(String linkUrl, String path,
                  String zipPath, boolean isSize) {
        // An existing preview dialog blocks a second one, so dismissPreviewDialog below only runs
        // when previewDialog is already null.
        if (effect.activity == null || effect.previewDialog != null) {
            return;
        }
        effect.dismissPreviewDialog();
        effect.setBusy(true);
        effect.previewDialog = new DialogPreview(effect.activity, linkUrl,
                effect.referer, null, "image/*",
                new ImageViewPageEffect$41(effect));
        effect.previewDialog.setOnDismissListener(new ImageViewPageEffect$42(effect));
        effect.previewDialog.show();
    }
}
