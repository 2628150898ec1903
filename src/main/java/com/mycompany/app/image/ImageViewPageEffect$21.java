/*
 * Rotation popup handler: the clicked item id is taken directly as the new rotation value, saved
 * to preferences, applied to the activity and pushed to the control.
 */
package com.mycompany.app.image;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefSet;

class ImageViewPageEffect$21 implements PopupMenu.OnMenuItemClickListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$21(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int value = item.getItemId();
        // Choosing the current value returns early, so nothing is saved or applied again.
        if (PrefImage.mRotate == value)
            return true;
        PrefImage.mRotate = value;
        PrefSet.setInt(effect.context, 3, value, "mRotate");
        MainUtil.applyRotate(effect.activity);
        if (effect.control != null) {
            effect.control.updateRotate();
        }
        // Returns true in both paths, marking the click as handled.
        return true;
    }
}
