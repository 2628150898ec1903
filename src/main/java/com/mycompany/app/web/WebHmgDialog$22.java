/*
 * Listens to the loader for the last unresolved thumbnail, with the same handling as the first
 * loader's listener. Each resolved URL is written into mWorkUrl and the adapter at its index, and
 * the counter is recounted. When loading is done, everything is marked loaded, the grid is redrawn
 * once and the counter is hidden (8 is View.GONE).
 */
package com.mycompany.app.web;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class WebHmgDialog$22 implements WebLoadWrap.EmgLoadListener {
    public final WebHmgDialog dialog;

    public WebHmgDialog$22(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLoadDone() {
        WebHmgDialog dialog2 = this.dialog;
        RecyclerView.Adapter adapter2 = dialog2.mPageAdapter;
        if (adapter2 == null) {
            return;
        }
        // If the other loader already set mIsAllLoaded, the redraw is skipped.
        if (!dialog2.mIsAllLoaded) {
            dialog2.mIsAllLoaded = true;
            adapter2.notifyDataSetChanged();
        }
        View view = dialog2.mPageCount;
        if (view != null && view.getVisibility() != 8) {
            dialog2.mPageCount.setVisibility(8);
        }
    }

    @Override
    public final void onLoadItem(int idx, String url) {
        WebHmgDialog dialog2 = this.dialog;
        if (dialog2.mPageAdapter != null) {
            List<String> urlList = dialog2.mWorkUrl;
            // Only an index inside the current list is written; any other report is dropped.
            if (urlList != null && idx >= 0 && idx < urlList.size()) {
                dialog2.mWorkUrl.set(idx, url);
                dialog2.mPageAdapter.setItem(idx, url);
                dialog2.setPageCount();
            }
        }
    }
}
