/*
 * Runnable that moves to the next page when auto-next is on, skipping pages whose path is empty or
 * in the effect's excluded set.
 */
package com.mycompany.app.image;

import android.text.TextUtils;

import com.mycompany.app.main.MainItem;

class ImageViewPageEffect$17 implements Runnable {
    public final MainItem.ViewItem item;
    public final ImageViewPageEffect effect;

    public ImageViewPageEffect$17(ImageViewPageEffect effect, MainItem.ViewItem item) {
        this.effect = effect;
        this.item = item;
    }

    @Override
    public final void run() {
        if (!effect.autoNext || item == null || effect.compress == null) {
            return;
        }
        // Without exclusions the target is simply position plus one; no wrap or upper bound is
        // applied here.
        int next = item.position + 1;
        // with excluded paths, look for the next page that is not excluded
        if (effect.excludedPaths != null && !effect.excludedPaths.isEmpty()) {
            // Reset to -1 so that, if every page is excluded or empty, no move happens.
            next = -1;
            if (effect.pageCount != 0 && effect.compress != null) {
                // Path reads over all pages are done while holding the effect's lock.
                synchronized(effect.lock) {
                    try {
                        for(int i = 0; i < effect.pageCount; i++) {
                            // Scans forward with wrap-around: with pageCount 5 and position 3 it
                            // checks 4, 0, 1, 2 and finally 3 itself.
                            int index = (item.position + i + 1) % effect.pageCount;
                            String path = effect.compress.getPath(index);
                            if(!TextUtils.isEmpty(path) && !effect.excludedPaths.contains(path)) {
                                next = index;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // A match breaks out before any later call, so an exception here always
                        // leaves next at -1 and nothing moves.
                        e.printStackTrace();
                    }
                }
            }
        }
        if (next == -1) {
            return;
        }
        effect.moveToPage(next);
    }
}
