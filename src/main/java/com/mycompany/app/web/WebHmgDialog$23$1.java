/*
 * Applies a background count to the page counter on the UI thread. Once every item is loaded, the
 * counter is hidden (GONE); otherwise it is shown with getCountText(count, total), e.g. 7 and 20.
 * After dismiss clears mPageCount, it does nothing.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.main.MainUtil;

class WebHmgDialog$23$1 implements Runnable {
    public final WebHmgDialog$23 countThread;
    public final int count;
    public final int total;

    public WebHmgDialog$23$1(WebHmgDialog$23 countThread, int count, int total) {
        this.countThread = countThread;
        this.count = count;
        this.total = total;
    }

    @Override
    public final void run() {
        WebHmgDialog dialog = countThread.dialog;
        View view = dialog.mPageCount;
        if (view == null) {
            return;
        }
        if (dialog.mIsAllLoaded) {
            view.setVisibility(8);
        } else {
            view.setVisibility(0);
            countThread.dialog.mPageCount.setText(MainUtil.getCountText(count, total));
        }
    }
}
