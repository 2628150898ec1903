/*
 * Worker thread that prepares a download of one URL. It works out a mime type from the file name,
 * then posts to the control view's thread to hide the cover and, if the state allows, open a
 * download dialog. That dialog's result and dismiss listeners pass the outcome back to the host.
 */
package com.mycompany.app.image;

import android.view.View;
import android.webkit.URLUtil;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyCoverView;

class ImageViewListHori$33 extends Thread {
   public final ImageViewListHori hori;
   /**
    * URL to download; it is read on both the worker thread and the posted runnable.
    */
   public final String url;

   public ImageViewListHori$33(ImageViewListHori hori, String url) {
      this.hori = hori;
      this.url = url;
   }

   @Override
   public final void run() {
      // Resolves the mime type off the UI thread, then opens the download dialog on it.
      String url = this.url;
      String type = null;
      // File names that Compress recognises keep a null type, and all others get "image/" plus the
      // extension. For example, an extension of png gives image/png.
      boolean isCompress = Compress.isCompress(MainUtil.getFileName(url, null, null), true, true);
      ImageViewListHori hori = this.hori;
      if (!isCompress) {
         String referer = hori.referer;
         type = "image/" + MainUtil.getExtension(url);
      }

      // Copied into a final local so the posted runnable can capture it.
      final String mimeType = type;
      View view = hori.imageControl;
      // Without the control view nothing is posted, so the cover stays and no dialog opens.
      if (view != null) {
         view.post(new Runnable() {
            @Override
            public final void run() {
               ImageViewListHori host = ImageViewListHori$33.this.hori;
               MyCoverView coverView = host.coverView;
               if (coverView != null) {
                  coverView.hide(true);
                  String downUrl = ImageViewListHori$33.this.url;
                  // Nothing opens when the activity is gone or another dialog is showing, but the
                  // cover has already been hidden.
                  if (host.activity != null && !host.isDialogShown()) {
                     host.releaseDownDialog();
                     host.hideControls(true);
                     // A URL that is not a network URL only produces a toast.
                     if (!URLUtil.isNetworkUrl(downUrl)) {
                        MainUtil.showToast(host.context, 2131886609);
                     } else {
                        // downStarted is set and the screen is kept on before the dialog is shown.
                        host.downStarted = true;
                        MainUtil.setKeepScreen(host.activity, true);
                        host.downUrlDialog = new DialogDownUrl(host.activity, downUrl, host.referer, null, null, mimeType, 0L, 4, 0, null, null, false,
                              null, new ImageViewListHori$34(host));
                        host.downUrlDialog.setOnDismissListener(new ImageViewListHori$35(host));
                        host.downUrlDialog.show();
                     }
                  }
               }
            }
         });
      }
   }
}
