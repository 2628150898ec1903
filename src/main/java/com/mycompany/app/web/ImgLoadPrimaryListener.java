/*
 * Handles image load dialog callbacks: opening a URL and finishing both stop the image load and
 * close its dialog first. shouldOverrideImgLoad always returns false, so no load is overridden.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogLoadImg;

import java.util.List;

class ImgLoadPrimaryListener implements DialogLoadImg.LoadImgListener {
    private final WebViewActivity activity;

    ImgLoadPrimaryListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImgLoadUrl(String url) {
        activity.stopImgLoad();
        activity.closeImgLoadDialog();
        activity.openUrl(null, url, true, null);
    }

    @Override
    public boolean shouldOverrideImgLoad(String url, List<String> linkList) {
        return false;
    }

    @Override
    public void onImgLoadDone(boolean xhttp) {
        activity.stopImgLoad();
        activity.closeImgLoadDialog();
        activity.imgLoadDone = true;
        // Page completion is signalled only for xhttp results when no popup is loading;
        // imgLoadDone is set either way.
        if (xhttp && !activity.popupLoading) {
            activity.pageDone = true;
            activity.onPageDone();
        }
    }
}
