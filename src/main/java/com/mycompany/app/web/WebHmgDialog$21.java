/*
 * Listens to the loader for the first unresolved thumbnail. Each resolved item replaces its entry
 * in mWorkUrl and in the adapter, and refreshes the counter. When loading is done, it marks
 * everything loaded, redraws the grid once and hides the page counter (8 is View.GONE).
 */
package com.mycompany.app.web;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class WebHmgDialog$21 implements WebLoadWrap.EmgLoadListener {
    public final WebHmgDialog dialog;

    public WebHmgDialog$21(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLoadDone() {
        WebHmgDialog dialog2 = this.dialog;
        RecyclerView.Adapter adapter2 = dialog2.mPageAdapter;
        if (adapter2 == null) {
            return;
        }
        // mIsAllLoaded prevents a second full redraw when the other loader finishes as well.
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
            // Indexes outside the current list are ignored, so a report for a shorter or missing
            // list changes nothing.
            if (urlList != null && idx >= 0 && idx < urlList.size()) {
                dialog2.mWorkUrl.set(idx, url);
                dialog2.mPageAdapter.setItem(idx, url);
                dialog2.setPageCount();
            }
        }
    }
}
