/*
 * Runnable that, when skip-viewed mode is on, jumps from the given view item to the next page
 * whose path is not in the viewed list. It searches forward from the following page and wraps
 * around, holding mLock during the scan. It calls moveToIndex only when a target is found.
 */
package com.mycompany.app.image;

import android.text.TextUtils;

import com.mycompany.app.main.MainItem;

import java.util.List;

class ImageViewPageScroll$19 implements Runnable {
    public final ImageViewPageScroll scroll;
    public final MainItem.ViewItem viewItem;

    public ImageViewPageScroll$19(ImageViewPageScroll scroll, MainItem.ViewItem viewItem) {
        this.scroll = scroll;
        this.viewItem = viewItem;
    }

    @Override
    public final void run() {
        if (this.scroll.mSkipViewed) {
            if (!(this.viewItem == null || this.scroll.mCompress == null)) {
                int target = this.viewItem.index + 1;
                List<String> list = this.scroll.mViewedList;
                search:
                {
                    // If the viewed list is null or empty, target keeps index + 1, and the move
                    // goes to the next page without a bounds check.
                    if (list != null && !list.isEmpty()) {
                        // find the next page that has not been viewed yet
                        if (!(this.scroll.mPageCount == 0 || this.scroll.mCompress == null)) {
                            synchronized (this.scroll.mLock) {
                                for (int step = 0; step < this.scroll.mPageCount; step++) {
                                    try {
                                        // The modulo wraps the scan. For example, with 5 pages and
                                        // item index 3, target starts at 4 and the steps visit 4,
                                        // 0, 1, 2 and 3.
                                        int index = (target + step) % this.scroll.mPageCount;
                                        String path = this.scroll.mCompress.getPath(index);
                                        if (!TextUtils.isEmpty(path) && !this.scroll.mViewedList.contains(path)) {
                                            target = index;
                                            break search;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        }
                        // Reached when no unviewed path was found, the page count is zero, or an
                        // exception stopped the scan, so no move happens.
                        target = -1;
                    }
                }
                if (target != -1) {
                    this.scroll.moveToIndex(target);
                }
            }
        }
    }
}
