/*
 * Click listener that does the same work as the guide touch listener: it clears and saves
 * mGuideCrop once, then hides the guide frame if the frame still exists.
 */
package com.mycompany.app.image;

import android.view.View;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;

class ImageViewListVert$26
  implements View.OnClickListener {
    public final ImageViewListVert this$0;

    public ImageViewListVert$26(ImageViewListVert vert) {
        this.this$0 = vert;
    }

    @Override
    public final void onClick(View view) {
        // The write is skipped when the flag is already false, so repeated clicks cause no extra
        // preference writes.
        if (PrefPdf.mGuideCrop) {
            PrefPdf.mGuideCrop = false;
            PrefSet.setBoolean(7, this.this$0.app, "mGuideCrop", PrefPdf.mGuideCrop);
        }
        if (this.this$0.guideFrame != null) {
            this.this$0.guideFrame.hide();
        }
    }
}
