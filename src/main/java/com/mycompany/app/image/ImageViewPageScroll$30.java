/*
 * Touch listener that dismisses the crop guide on contact. If the mGuideCrop preference is still
 * on, it turns it off and saves it, and it hides the guide frame. Returning false leaves the touch
 * unconsumed, so the view's normal touch handling still runs.
 */
package com.mycompany.app.image;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;

class ImageViewPageScroll$30 implements View.OnTouchListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$30(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (PrefPdf.mGuideCrop) {
            PrefPdf.mGuideCrop = false;
            PrefSet.setBoolean(7, this.scroll.mContext, "mGuideCrop", false);
        }
        if (this.scroll.mGuideFrame != null) {
            this.scroll.mGuideFrame.hide();
        }
        return false;
    }
}
