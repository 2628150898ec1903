/*
 * Quick-access list listener for the activity. It opens or edits tapped items through static
 * activity helpers, reports list touches and updates the bars, refreshes the quick lists, and
 * closes the quick dialog.
 */
package com.mycompany.app.web;

import android.view.View;

import com.mycompany.app.quick.QuickAdapter;
import com.mycompany.app.quick.QuickView;

class WebViewActivity$262 implements QuickView.QuickViewListener {
    public final WebViewActivity activity;

    public WebViewActivity$262(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onItemSelect(QuickAdapter.QuickItem item) {
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onItemClick(QuickAdapter.QuickItem item) {
        // Opening goes through a static helper, with the activity passed in explicitly.
        WebViewActivity.openQuickItem(this.activity, item);
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onItemEdit(QuickAdapter.QuickItem item, int type) {
        // The edit type is passed unchanged to editQuickItem along with the item.
        WebViewActivity.editQuickItem(this.activity, item, type);
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onItemRemove(int idx, String item) {
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onPopupShow(int objType, int listIdx, int popIdx, String val, int rawX) {
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onEmpty() {
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onScrollTouch(boolean isTouch) {
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onListTouch(boolean isTouch) {
        // The touch state is reported to setQuickTouch with the fixed first argument 2.
        WebViewActivity.setQuickTouch(2, this.activity, isTouch);
        // The bars are recalculated only once the touch ends, with -1 and false passed to
        // updateBars.
        if (!isTouch) {
            this.activity.updateBars(-1, false);
        }
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onVisibleChanged(int prevVisi) {
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onAutoChanged(boolean isAuto) {
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onRefresh() {
        // The web view's quick view and the quick search are null-checked separately, so a missing
        // one does not stop the other from refreshing.
        if (this.activity.webView != null) {
            QuickView quickView = this.activity.webView.quickView;
            if (quickView != null) {
                quickView.refreshList();
            }
        }
        if (this.activity.quickSearch != null) {
            this.activity.quickSearch.refreshData();
        }
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onTopView(View topView) {
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onItemPlay(QuickAdapter.QuickItem item, boolean isPlayBtn) {
    }

    @Override // com.mycompany.app.quick.QuickView.QuickViewListener
    public final void onClose() {
        // Closing from the list goes through closeQuickDialog, the same method the dismiss
        // listener WebViewActivity$264 calls.
        this.activity.closeQuickDialog();
    }
}
