/*
 * Preview dialog callbacks. Copy puts the URL on the clipboard, download and open close the
 * preview first, open shares the URL with the host's page title, and close only releases the
 * dialog.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.main.MainUtil;

class ImageViewListHori$38 implements DialogPreview.PreviewListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$38(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final void onCopy(String url) {
      MainUtil.copyText(this.hori.activity, "Copied URL", url);
   }

   @Override
   public final void onDown(String url, String mime) {
      this.hori.closePreview();
      // The file name is null here, so the download dialog opens without a name.
      ImageViewListHori.showDownDialog(this.hori, url, null, mime);
   }

   @Override
   public final void onClose(String url) {
      this.hori.releasePreviewDialog();
   }

   @Override
   public final void onOpen(String url) {
      this.hori.closePreview();
      MainUtil.shareUrl(this.hori.activity, url, this.hori.pageTitle);
   }

   @Override
   public final void onPreviewOpen(String url, boolean done) {
      // Opening from the preview only closes it; no further action follows.
      this.hori.closePreview();
   }
}
