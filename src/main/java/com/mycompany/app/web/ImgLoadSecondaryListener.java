/*
 * Follows the same callback flow as ImgLoadPrimaryListener but on the download path: each URL open
 * or completion first calls stopImgDown and closeImgDownDialog. shouldOverrideImgLoad always
 * returns false.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogLoadImg;

import java.util.List;

class ImgLoadSecondaryListener implements DialogLoadImg.LoadImgListener {
    private final WebViewActivity activity;

    ImgLoadSecondaryListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImgLoadUrl(String url) {
        activity.stopImgDown();
        activity.closeImgDownDialog();
        activity.openUrl(null, url, true, null);
    }

    @Override
    public boolean shouldOverrideImgLoad(String url, List<String> linkList) {
        return false;
    }

    @Override
    public void onImgLoadDone(boolean xhttp) {
        activity.stopImgDown();
        activity.closeImgDownDialog();
        activity.imgLoadDone = true;
        // With xhttp true and popupLoading false, pageDone is set and onPageDone runs; otherwise
        // only imgLoadDone changes.
        if (xhttp && !activity.popupLoading) {
            activity.pageDone = true;
            activity.onPageDone();
        }
    }
}
