/*
 * Touch listener that marks the crop guide as seen by clearing and saving mGuideCrop, then asks
 * the guide frame to hide.
 */
package com.mycompany.app.image;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;

class ImageViewListVert$25
  implements View.OnTouchListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$25(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The preference is written only while it is still true, so touches after the first cause
        // no further writes.
        if (PrefPdf.mGuideCrop) {
            PrefPdf.mGuideCrop = false;
            PrefSet.setBoolean(7, this.this$0.app, "mGuideCrop", PrefPdf.mGuideCrop);
        }
        if (this.this$0.guideFrame != null) {
            this.this$0.guideFrame.hide();
        }
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }
}
