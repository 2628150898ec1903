/*
 * Dialog dismiss handler that dismisses the full dialog, restores the view with false, then resets
 * the window's system UI, passing true as the third argument only when the effect is not in full
 * mode.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

import com.mycompany.app.main.MainUtil;

class ImageViewPageEffect$35 implements DialogInterface.OnDismissListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$35(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        effect.dismissFullDialog();
        effect.restoreView(false);
        MainUtil.setSystemUi(effect.window, false,
                !effect.isFullMode(), true, false);
    }
}
