/*
 * Dismiss listener for the menu dialog that clears it and shows the controls with false. It also
 * restores the window's system UI, passing the inverse of isFullScreen into setSystemUi.
 */
package com.mycompany.app.image;

import android.content.DialogInterface;

import com.mycompany.app.main.MainUtil;

class ImageViewPageScroll$37 implements DialogInterface.OnDismissListener {
    public final ImageViewPageScroll scroll;

    public ImageViewPageScroll$37(ImageViewPageScroll scroll) {
        this.scroll = scroll;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.scroll.dismissDialogMenu();
        this.scroll.showControl(false);
        MainUtil.setSystemUi(this.scroll.mWindow, false, !this.scroll.isFullScreen(), true, false);
    }
}
