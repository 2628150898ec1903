/*
 * Receives WebLoadTask events for one WebGridDialog and writes them into its shared load fields.
 * Progress and page completion feed loadPage, which decides when to ask for images. An image
 * result either ends loading with loadPhase 2 and hands the list to loadImages, or, while it is
 * empty, keeps polling until emptyStep reaches 4. onStop ends loading at once with whatever list
 * is already stored.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.data.DataUrl;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;

import java.util.List;

class WebLoadCallback implements WebLoadTask.WebLoadTaskListener {
    private final WebGridDialog dialog;

    WebLoadCallback(WebGridDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImageStart() {
        // Ignored once a result has been applied, so a late start cannot reopen loading.
        if (dialog.loadPhase == 2) {
            return;
        }
        dialog.loadPhase = 1;
    }

    @Override
    public void onProgress(int previous) {
        if (dialog.progressBar == null) {
            return;
        }
        // Progress and loadState are recorded even after completion; only the image request is
        // skipped.
        dialog.pageCount = previous;
        dialog.loadState = 1;
        if (dialog.loadPhase == 2) {
            return;
        }
        dialog.loadPage(previous);
    }

    @Override
    public void onPageDone() {
        if (dialog.progressBar == null) {
            return;
        }
        dialog.loadState = 2;
        if (dialog.loadPhase == 2) {
            return;
        }
        // Resetting the phase lets loadPage(-1) ask for images again now that the page is
        // complete.
        dialog.loadPhase = 0;
        dialog.loadPage(-1);
    }

    @Override
    public void onImageResult(String title, List<String> imageUrls,
                              List<String> smallUrls, DataUrl.ImgCntItem imgCntItem) {
        if (dialog.progressBar == null) {
            return;
        }
        if (dialog.loadPhase == 2) {
            return;
        }
        dialog.loadPhase = 0;
        List<String> tempList;
        if (imageUrls == null || imageUrls.isEmpty()) {
            // A blocked network ends the waiting at once by jumping to step 4.
            dialog.hasNetError = MainUtil.isNetworkBlocked(dialog.context);
            if (dialog.hasNetError) {
                dialog.emptyStep = 4;
            }

            // keep waiting for images until the empty steps run out
            if (dialog.emptyStep != 4) {
                int pageNext = WebLoadTask.getInstance().getProgress();
                dialog.loadPage(pageNext);
                // Counting starts at the first empty result with progress at 100; isLoading polls
                // move the counter from 1 to 3, and the next empty result sets 4.
                if (dialog.emptyStep == 0) {
                    if (pageNext == 100) {
                        dialog.emptyStep = 1;
                    }
                } else if (dialog.emptyStep == 3) {
                    dialog.emptyStep = 4;
                }
                return;
            }

            // Once the retries run out with no full images, the small ones are used instead.
            tempList = smallUrls;
        } else {
            tempList = imageUrls;
        }

        dialog.loadPhase = 2;
        if (tempList == null || tempList.isEmpty()) {
            if (!dialog.hasNetError) {
                dialog.hasNetError = MainUtil.isNetworkBlocked(dialog.context);
            }
            // If the list is still empty, one message is shown when the task reports finished, and
            // the network message when the network is blocked.
            if (WebLoadTask.getInstance().finished) {
                MainUtil.showToast(dialog.context, 2131887128);
            } else if (dialog.hasNetError) {
                MainUtil.showToast(dialog.context, R.string.check_network);
            }
        } else {
            // The save dialogs refuse an empty name, so a default title is set here.
            if (TextUtils.isEmpty(title)) {
                if (dialog.context != null) {
                    title = dialog.context.getString(R.string.image_grid);
                }
            }
            dialog.title = title;
            dialog.imageUrls = tempList;
            dialog.imgCntItem = imgCntItem;
        }
        // When the result was empty, the previously stored imageUrls are filtered again.
        dialog.loadImages(PrefAlbum.mImageType, dialog.imageUrls);
    }

    @Override
    public void onStop(boolean error) {
        // A stop ends loading at once, and whatever list is already stored is shown.
        if (error) {
            dialog.hasNetError = true;
            MainUtil.showToast(dialog.context, R.string.check_network);
        }
        dialog.loadState = 2;
        dialog.loadPhase = 2;
        dialog.pageCount = 100;
        dialog.loadImages(PrefAlbum.mImageType, dialog.imageUrls);
    }
}
