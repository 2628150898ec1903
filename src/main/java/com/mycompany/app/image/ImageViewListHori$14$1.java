/*
 * Callbacks from the GIF view that the enclosing runnable starts loading. They tear down the GIF
 * view when it closes, update the host's controls once loading ends, and supply a thumbnail
 * decoded from the same path as the GIF.
 */
package com.mycompany.app.image;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyImageView;

class ImageViewListHori$14$1 implements ImageGifView.GifListener {
   public final ImageViewListHori$14 this$1;
   /**
    * Path of the GIF being shown; onThumb decodes its thumbnail from this path.
    */
   public final String val$path;

   public ImageViewListHori$14$1(ImageViewListHori$14 outer, String path) {
      this.this$1 = outer;
      this.val$path = path;
   }

   @Override
   public final void onClose() {
      ImageGifView view = this.this$1.this$0.gifView;
      if (view != null) {
         // The view is released before it leaves the layout, and the field is cleared even when
         // mainLayout is null, so later calls find no GIF view.
         view.release();
         ViewGroup group = this.this$1.this$0.mainLayout;
         if (group != null) {
            group.removeView(this.this$1.this$0.gifView);
         }

         this.this$1.this$0.gifView = null;
      }
   }

   @Override
   public final void onLoaded(boolean hide) {
      // If hide is true the controls are forced hidden; otherwise their visibility is toggled.
      if (hide) {
         this.this$1.this$0.hideControls(false);
      } else {
         this.this$1.this$0.toggleControls();
      }
   }

   @Override
   public final void onThumb(MyImageView view) {
      if (view != null) {
         ImageViewListHori hori = this.this$1.this$0;
         if (hori.compress != null) {
            // The target size depends only on whether viewType equals 2.
            int size = MainUtil.getImageSize(hori.activity, hori.viewType == 2);
            Bitmap bitmap = Compress.loadBitmap(this.val$path, size, true);
            // An invalid bitmap is dropped, so the thumb view keeps whatever it showed before.
            if (MainUtil.isValidBitmap(bitmap)) {
               view.setImageBitmap(bitmap);
            }
         }
      }

   }
}
