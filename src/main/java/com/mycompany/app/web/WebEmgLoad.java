package com.mycompany.app.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.URLUtil;

import com.mycompany.app.data.DataUrl;

import java.util.List;

/**
 * Fills a gallery's placeholders (DataUrl.mImageList, shared with its dialog) with the images of
 * their pages, one page at a time: the first loader walks the list from its start, the other from
 * its end, each skipping entries already found, so together they meet in the middle. A page's
 * address is DataUrl.mPageList's entry, or else made from startUrl, a page whose address ends with
 * its number ("...-7"). A cell shown on screen (setPosition) is read next. When the walk is over
 * the listener hears onLoadDone.
 */
public class WebEmgLoad {
    public final String startUrl;
    public final boolean first;
    public WebLoadWrap.EmgLoadListener listener;
    /** The dialog view it works for (null once released). */
    public View mLoadView;
    public boolean mLoading;
    public int next;
    public int wanted = -1;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public WebEmgLoad(Activity activity, View parent, String startUrl, boolean first,
                      WebLoadWrap.EmgLoadListener listener) {
        this.startUrl = startUrl;
        this.first = first;
        this.listener = listener;
        List<String> images = DataUrl.getInstance().mImageList;
        next = first ? 0 : (images == null ? 0 : images.size() - 1);
        mLoadView = parent;
        mLoading = true;
        handler.post(this::loadNext);
    }

    /**
     * The page of the image at index: known from the gallery, else made from startUrl's number.
     */
    public String getPage(int index) {
        List<String> pages = DataUrl.getInstance().mPageList;
        if (pages != null && index < pages.size() && URLUtil.isNetworkUrl(pages.get(index))) {
            return pages.get(index);
        }
        int dash = startUrl == null ? -1 : startUrl.lastIndexOf('-');
        return dash < 0 ? null : startUrl.substring(0, dash + 1) + (index + 1);
    }

    public void loadNext() {
        List<String> images = DataUrl.getInstance().mImageList;
        if (mLoadView == null || images == null) {
            return;
        }
        int index = -1;
        if (wanted >= 0 && wanted < images.size() && !URLUtil.isNetworkUrl(images.get(wanted))) {
            index = wanted;
        }
        wanted = -1;
        while (index < 0 && next >= 0 && next < images.size()) {
            if (!URLUtil.isNetworkUrl(images.get(next))) {
                index = next;
            }
            next += first ? 1 : -1;
        }
        String page = index < 0 ? null : getPage(index);
        if (page == null) {
            mLoading = false;
            if (listener != null) {
                listener.onLoadDone();
            }
            return;
        }
        final int position = index;
        new Thread(() -> {
            String src = WebLoadWrap.readImage(page);
            handler.post(() -> {
                if (mLoadView == null) {
                    return;
                }
                if (src != null && listener != null) {
                    listener.onLoadItem(position, src);
                }
                loadNext();
            });
        }).start();
    }

    public void release() {
        mLoadView = null;
        mLoading = false;
        listener = null;
    }

    /**
     * The cell at position is on screen: its page is read next if still missing.
     */
    public void setPosition(int position) {
        wanted = position;
    }
}
