/*
 * Click listener doing what the touch handler does: the crop guide preference is cleared and saved
 * if still set, then any guide frame is hidden.
 */
package com.mycompany.app.image;

import android.view.View;

import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;

class ImageViewPageEffect$29 implements View.OnClickListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$29(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onClick(View view) {
        if (PrefPdf.mGuideCrop) {
            PrefPdf.mGuideCrop = false;
            PrefSet.setBoolean(7, effect.context,
                    "mGuideCrop", false);
        }
        // The null check covers a frame already released and cleared by the fade-end handler.
        if (effect.guideFrame != null) {
            effect.guideFrame.hide();
        }
    }
}
