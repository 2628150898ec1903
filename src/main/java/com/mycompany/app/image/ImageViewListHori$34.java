/*
 * Download dialog callbacks. Most first release the download dialog and then start an
 * application-level download, share the URL or reopen the save-location dialog. onDownload instead
 * opens a preview dialog, and onAlbumDown does nothing.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.web.WebNestView;

class ImageViewListHori$34 implements DialogDownUrl.DownUrlListener {
   public final ImageViewListHori hori;

   public ImageViewListHori$34(ImageViewListHori hori) {
      this.hori = hori;
   }

   @Override
   public final WebNestView getWebView() {
      // No web view is supplied to the dialog.
      return null;
   }

   @Override
   public final void onDownUrl(String path, MainUri.UriItem item, int type, boolean isDone, String name, String mime) {
      this.hori.releaseDownDialog();
      // A null item ends the callback once the dialog has been released, so no download starts.
      if (item == null) {
         return;
      }

      MainApp app = MainApp.getApp(this.hori.context);
      if (app == null) {
         // Without the application object only a toast is shown.
         MainUtil.showToast(this.hori.context, 2131886422);
      } else {
         ImageViewActivity activity = this.hori.activity;
         if (activity != null) {
            // prepareExit runs on the activity before the download is handed to the application,
            // and neither runs when the activity is null.
            activity.prepareExit();
            app.startDownload(path, this.hori.referer, item, false);
         }
      }
   }

   @Override
   public final void onAlbumDown(String url, String name) {
   }

   @Override
   public final void onOpenFile(String url, String title) {
      this.hori.releaseDownDialog();
      MainUtil.shareUrl(this.hori.activity, url, title);
   }

   @Override
   public final void onSetDown(String url, String name, String mime) {
      this.hori.releaseDownDialog();
      ImageViewListHori.showDownDialog(this.hori, url, name, mime);
   }

   @Override
   public final void onDownload(String url, String name, String mime, boolean isImage) {
      ImageViewListHori hori = this.hori;
      // A preview opens only when the activity exists and no preview dialog is set.
      if (hori.activity != null && hori.previewDialog == null) {
         hori.releasePreviewDialog();
         hori.hideControls(true);
         hori.previewDialog = new DialogPreview(hori.activity, url, hori.referer, null, "image/*", new ImageViewListHori$38(hori));
         hori.previewDialog.setOnDismissListener(new ImageViewListHori$39(hori));
         hori.previewDialog.show();
      }
   }
}
