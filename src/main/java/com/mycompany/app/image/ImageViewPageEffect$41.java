/*
 * Preview dialog listener: copy passes the value to copyText under a fixed label, close dismisses
 * the preview, and download, open and preview-open each call finishPreview first. Download then
 * shows the set-down dialog with the address and mime, and open opens the file with the effect's
 * stored mimeType rather than one from the dialog.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.main.MainUtil;

class ImageViewPageEffect$41 implements DialogPreview.PreviewListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$41(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onCopy(String value) {
        MainUtil.copyText(effect.activity, "Copied URL", value);
    }
    @Override
    public final void onDown(String address, String mime) {
        effect.finishPreview();
        ImageViewPageEffect.showSetDown(effect, address,
                null, mime);
    }
    @Override
    public final void onClose(String type) {
        effect.dismissPreviewDialog();
    }
    @Override
    public final void onOpen(String fileUrl) {
        effect.finishPreview();
        MainUtil.openFile(effect.activity, fileUrl, effect.mimeType, false, false);
    }
    @Override
    public final void onPreviewOpen(String address, boolean https){
        effect.finishPreview();
    }
}
