/*
 * Save-location listener that holds the URL, file name and mime type of a pending download. When a
 * location is chosen, it starts the download with the chosen directory and name plus the host's
 * referer.
 */
package com.mycompany.app.image;

import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.main.MainUtil;

class ImageViewListHori$36 implements DialogSetDown.SetDownListener {
   public final ImageViewListHori hori;
   public final String url;
   public final String fileName;
   public final String mimeType;

   public ImageViewListHori$36(ImageViewListHori hori, String url, String fileName, String mimeType) {
      this.hori = hori;
      this.url = url;
      this.fileName = fileName;
      this.mimeType = mimeType;
   }

   @Override
   public final void onSet(String path, String dir, String name) {
      // The path argument is not passed on; only dir and name select where the file goes.
      MainUtil.startDownload(this.hori.activity, dir, name, this.url, this.hori.referer, this.fileName, this.mimeType);
   }
}
