/*
 * Receives callbacks from the page scraping task and moves the owning dialog's load state forward.
 * onLoading marks a load in progress, and onStop ends it after an optional network-error toast.
 * onResult either keeps polling the page or accepts the image list. An accepted list names the
 * work, tears down the task and hidden WebView, publishes the lists to DataUrl and starts
 * thumbnail loaders for the first and last unresolved items. Every finishing path sets mWebLoad to
 * 2 and rebuilds the grid through onListMake.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;

import com.mycompany.app.data.DataUrl;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;

import java.util.List;

class WebHmgDialog$15 implements WebHmgTask.HmgTaskListener {
    public final WebHmgDialog dialog;

    public WebHmgDialog$15(WebHmgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStop(boolean errored) {
        WebHmgDialog dialog2 = this.dialog;
        if (errored) {
            dialog2.mNetworkErrorShown = true;
            MainUtil.showToast(dialog2.mContext, 2131886318);
        }
        // State 2 is final: later onLoading and onResult calls return early, and the progress bar
        // stops, because it counts as loading while mWebLoad is not 2.
        dialog2.mWebLoad = 2;
        List<String> urlList = dialog2.mWorkUrl;
        dialog2.onListMake(PrefAlbum.mImageType, urlList);
    }

    @Override
    public final void onLoading() {
        WebHmgDialog dialog2 = this.dialog;
        // Once loading has finished, a late loading callback must not move the state back to 1.
        if (dialog2.mWebLoad == 2) {
            return;
        }
        dialog2.mWebLoad = 1;
    }

    @Override
    public final void onResult(List<String> urlList, List<String> thumbList, int total) {
        WebHmgDialog dialog2 = this.dialog;
        // A null task means the dialog already released it, so a late result is dropped.
        if (dialog2.mHmgTask == null) {
            return;
        }
        if (dialog2.mWebLoad == 2) {
            return;
        }
        boolean showCount = false;
        // Reset to 0 so that checkLoadState, if called below, can schedule another start of the
        // task.
        dialog2.mWebLoad = 0;
        // With no result while the network is up, keep polling the page progress
        if ((urlList == null || urlList.isEmpty()) && !(dialog2.mNetworkErrorShown = MainUtil.isNetworkBlocked(dialog2.mContext))) {
            int loadPer = dialog2.mHmgTask.getProgress();
            if (loadPer < 100) {
                WebHmgDialog.checkLoadState(dialog2, loadPer);
                return;
            }
            // At 100 percent, mRetryFlag, set by checkLoadState(-1) after a page finishes, allows
            // one more attempt before giving up; e.g. two empty results in a row at 100 end with
            // mWebLoad 2.
            if (dialog2.mRetryFlag) {
                dialog2.mRetryFlag = false;
                WebHmgDialog.checkLoadState(dialog2, loadPer);
                return;
            }
        }
        dialog2.mWebLoad = 2;
        if (urlList == null || urlList.isEmpty()) {
            if (!dialog2.mNetworkErrorShown) {
                dialog2.mNetworkErrorShown = MainUtil.isNetworkBlocked(dialog2.mContext);
            }
            // A task error toast takes precedence over the network toast; with neither, an empty
            // result ends without a message.
            if (dialog2.mHmgTask.mHasError) {
                MainUtil.showToast(dialog2.mContext, 2131887128);
            } else if (dialog2.mNetworkErrorShown) {
                MainUtil.showToast(dialog2.mContext, 2131886318);
            }
        }
        if (urlList != null && !urlList.isEmpty()) {
            String workUrlStr = dialog2.mWorkUrlStr;
            WebView webView2 = dialog2.mWebView;
            boolean noThumb = true;
            String title;
            // The assignment inside the condition sets title only when a WebView still exists;
            // otherwise the else branch sets it.
            if (webView2 != null && !TextUtils.isEmpty(title = MainUtil.getTitleText(webView2.getTitle(), true))) {
                // Strip the site suffix from the page title
                if (title.length() > 12 && title.endsWith(" | Hitomi.la")) {
                    // Cutting 12 characters removes exactly the suffix checked above, which is 12
                    // characters long.
                    title = title.substring(0, title.length() - 12);
                }
            } else {
                // Without a usable page title, the name comes from the URL through getUrlName and
                // then getSafeName.
                title = MainUtil.getSafeName(MainUtil.getUrlName(workUrlStr, true));
            }
            dialog2.mWorkName = title;
            WebHmgTask webHmgTask = dialog2.mHmgTask;
            // Results are in hand, so the task is released and the WebView destroyed; the client
            // is detached first so this dialog gets no more page events from it.
            if (webHmgTask != null) {
                webHmgTask.release();
                dialog2.mHmgTask = null;
            }
            WebView webView3 = dialog2.mWebView;
            if (webView3 != null) {
                webView3.setWebViewClient(null);
                MainUtil.destroyWebView(dialog2.mWebView);
                dialog2.mWebView = null;
            }
            int total2 = urlList.size();
            int minIdx = -1;
            int maxIdx = -1;
            String minThumb = null;
            String maxThumb = null;
            // Find the first and last items that still have no network url
            for (int idx = 0; idx < total2; idx++) {
                if (!URLUtil.isNetworkUrl(urlList.get(idx))) {
                    // The first match fills both ends; later matches only move maxIdx, because idx
                    // grows on each pass. E.g. unresolved items at 2, 5 and 9 give minIdx 2 and
                    // maxIdx 9.
                    if (minIdx == -1) {
                        // thumbList is read at the same index, so it must be at least as long as
                        // urlList.
                        maxThumb = thumbList.get(idx);
                        minThumb = maxThumb;
                        minIdx = idx;
                        maxIdx = minIdx;
                    } else {
                        if (idx < minIdx) {
                            minThumb = thumbList.get(idx);
                            minIdx = idx;
                        }
                        if (idx > maxIdx) {
                            maxThumb = thumbList.get(idx);
                            maxIdx = idx;
                        }
                    }
                }
            }
            // The count item records the full list size and becomes root, which the image-type
            // dialog and MainUtil.isTypeChanged read.
            DataUrl.ImgCntItem item = new DataUrl.ImgCntItem();
            item.mCount = total2;
            dialog2.mWorkUrl = urlList;
            dialog2.root = item;
            DataUrl dataUrl = DataUrl.getInstance();
            dataUrl.mImageList = urlList;
            dataUrl.mPageList = thumbList;
            dataUrl.mCntItem = item;
            // Each non-empty end thumbnail gets its own WebHmgLoad: the first with true and $21,
            // the last with false and $22. Both write resolved URLs back into mWorkUrl.
            if (!TextUtils.isEmpty(minThumb)) {
                dialog2.mHmgFirstLoad = new WebHmgLoad(dialog2.mActivity, dialog2.mView, minThumb, true, new WebHmgDialog$21(dialog2));
                noThumb = false;
            }
            if (!TextUtils.isEmpty(maxThumb)) {
                dialog2.mHmgLastLoad = new WebHmgLoad(dialog2.mActivity, dialog2.mView, maxThumb, false, new WebHmgDialog$22(dialog2));
            } else {
                // showCount is true only when both end thumbnails are empty, so the counter is
                // refreshed here only when no loader was started.
                showCount = noThumb;
            }
            TextView textView = dialog2.mPageCount;
            if (textView != null) {
                // The counter text is reset before any loader reports.
                textView.setText("0 / 0");
            }
            if (showCount) {
                dialog2.setPageCount();
            }
        }
        // This runs for both outcomes; after an empty result, mWorkUrl keeps whatever value it had
        // before.
        List<String> urlList2 = dialog2.mWorkUrl;
        dialog2.onListMake(PrefAlbum.mImageType, urlList2);
    }
}
