/*
 * Removes the guide overlay after it fades out: when a hide fade ends, guideFrame is released,
 * removed from listContainer and set to null, which lets MainListPromptRunnable build a new one
 * later; show fades and the other callbacks are ignored.
 */
package com.mycompany.app.main;

import com.mycompany.app.view.MyFadeListener;

class MainListFadeListener implements MyFadeListener {
    public final MainListView listView;

    public MainListFadeListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onFadeCancel() {
    }

    @Override
    public final void onFadeStart(boolean show, boolean animate) {
    }

    @Override
    public final void onFadeEnd(boolean show) {
        if (!show && this.listView.guideFrame != null && this.listView.listContainer != null) {
            this.listView.guideFrame.release();
            this.listView.listContainer.removeView(this.listView.guideFrame);
            this.listView.guideFrame = null;
        }
    }
}
