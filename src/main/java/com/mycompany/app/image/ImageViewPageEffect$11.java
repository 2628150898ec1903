/*
 * Runnable that shows the list_invalid toast through the effect's context, but only while the
 * effect still has a listTask.
 */
package com.mycompany.app.image;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;

class ImageViewPageEffect$11 implements Runnable {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$11(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final void run() {
        // The check happens when the runnable executes, not when it is posted, so a null listTask
        // at run time skips the toast.
        if(effect.listTask == null) {
            return;
        }
        MainUtil.showToast(effect.context, R.string.list_invalid);
    }
}
