/*
 * Reverse popup handler: item id 0 means not reversed and any other id means reversed; a change is
 * saved, applied, and followed by a page refresh, a control update and a page reload.
 */
package com.mycompany.app.image;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefSet;

class ImageViewPageEffect$23 implements PopupMenu.OnMenuItemClickListener {
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$23(ImageViewPageEffect effect) {
        this.effect = effect;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        boolean setReverse;
        if(item.getItemId() != 0) {
            setReverse = true;
        } else {
            setReverse = false;
        }
        // Choosing the current state returns early, skipping the save, refresh and reload.
        if (setReverse == PrefImage.mReverse) {
            return true;
        }
        PrefImage.mReverse = setReverse;
        PrefSet.setBoolean(3, effect.context, "mReverse",
                setReverse);
        // The static preference is set before these calls, so any of them that reads mReverse gets
        // the new value.
        effect.applyReverse();
        effect.refreshPages(true);
        if (effect.control != null) {
            effect.control.setPageInfo(effect.source, effect.viewType,
                    effect.sourceName, effect.compress, effect.pageCount,
                    effect.pageIndex, effect.pageOffset);
        }
        effect.reloadPage(true);
        return true;
    }
}
