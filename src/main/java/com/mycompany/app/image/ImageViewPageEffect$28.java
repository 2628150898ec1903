/*
 * Touch listener that, on any touch, turns off the crop guide preference and hides the guide frame
 * if there is one.
 */
package com.mycompany.app.image;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;

class ImageViewPageEffect$28 implements View.OnTouchListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$28(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Writes the preference only while it is still true, so repeat touches skip the save.
        if (PrefPdf.mGuideCrop) {
            PrefPdf.mGuideCrop = false;
            PrefSet.setBoolean(7, effect.context,
                    "mGuideCrop", false);
        }
        if (effect.guideFrame != null) {
            effect.guideFrame.hide();
        }
        // Returns false so the touch still reaches the view's normal handling.
        return false;
    }
}
