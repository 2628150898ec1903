/*
 * Click counterpart of the guide touch listener. A click clears and saves the mGuideCrop
 * preference if it is still set, and hides the guide frame when one exists.
 */
package com.mycompany.app.image;

import android.view.View;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;

class ImageViewPageScroll$31 implements View.OnClickListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$31(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onClick(View view) {
        if (PrefPdf.mGuideCrop) {
            PrefPdf.mGuideCrop = false;
            PrefSet.setBoolean(7, this.scroll.mContext, "mGuideCrop", false);
        }
        if (this.scroll.mGuideFrame != null) {
            this.scroll.mGuideFrame.hide();
        }
    }
}
