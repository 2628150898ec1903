/*
 * Receives callbacks from a QuickSubView and passes each one to the owning WebViewActivity. Mode
 * changes, settings, item clicks and long clicks go straight through. Opening a URL first closes
 * the sub view and hides the quick view, and only then loads the address.
 */
package com.mycompany.app.web;

import android.text.TextUtils;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.quick.QuickAdapter;
import com.mycompany.app.quick.QuickSubView;

class WebViewActivity$267 implements QuickSubView.QuickSubListener
{
    public final WebViewActivity activity;

    public WebViewActivity$267(
            WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMainMode(boolean isMain) {
        WebViewActivity.setQuickMode(3, activity, isMain);
        if (isMain)
            activity.setQuickMain(false);
    }

    @Override
    public final void onSetting() {
        activity.openQuickSetting();
    }

    @Override
    public final void onItemClick(QuickAdapter.QuickItem quickItem) {
        WebViewActivity.clickQuickItem(activity, quickItem);
    }

    @Override
    public final void onItemLongClick(QuickAdapter.QuickItem quickItem, int foldState) {
        WebViewActivity.longClickQuickItem(activity, quickItem, foldState);
    }

    @Override
    public final void onOpenUrl(String value) {
        // The sub view is closed before the webView check, so it closes even when there is no page
        // to load into.
        activity.closeQuickSub();

        if (activity.webView == null) {
            return;
        }

        activity.quickShown = false;
        activity.showQuickView(false);

        if (TextUtils.isEmpty(value)) {
            return;
        }

        // isNewTabUrl compares the current URL with the new value to choose between opening a new
        // tab and reusing the current one.
        if (MainUtil.isNewTabUrl(8, activity.currentUrl, value)) {
            activity.openNewTab(value);
        } else {
            activity.openUrl(value, false, false);
        }
    }

    @Override
    public final void onClose() {
        activity.closeQuickSub();
    }
}
