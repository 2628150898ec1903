/*
 * Runs on the UI queue after the dialog's text button is clicked. It gathers the run of tabs that
 * starts at index and shares the group id, and detaches their frames. It then hands them to a
 * worker thread, or restores the dialog and shows a toast when nothing matched.
 */
package com.mycompany.app.web;

import com.mycompany.app.main.MainUtil;

import java.util.ArrayList;
import java.util.List;

class WebViewActivity$270$1 implements Runnable
{
    public final WebViewActivity$270 outer;

    public WebViewActivity$270$1(WebViewActivity$270 o) {
        outer = o;
    }

    @Override
    public final void run() {
        if (outer.activity.coordView == null) {
            return;
        }

        boolean result = false;

        int index = outer.index;
        long tabId = outer.tabId;

        List<WebTabAdapter.WebTabItem> list = null;
        if (outer.activity.tabList != null) {
            list = outer.activity.tabList;
        }
        int listSize = 0;
        if (list != null) {
            listSize = list.size();
        }

        if (list != null && index < listSize) {
            ArrayList<WebTabAdapter.WebTabItem> webTabList = new ArrayList<>();

            synchronized (outer.activity.tabLock) {
                WebTabAdapter.WebTabItem tabItem;
                // Items are taken one after another from index onward, skipping null entries and
                // stopping at the first item of another group. With tabId 7 and group ids 7, 7, 9
                // starting at index 3, items 3 and 4 are taken.
                for (int i = index; i < listSize; i++) {
                    tabItem = outer.activity.tabList.get(i);
                    if(tabItem == null) {
                        continue;
                    }
                    if(tabItem.groupId != tabId) {
                        break;
                    }

                    if (tabItem.nestFrame != null) {
                        // The frame's animation listener is cleared before the frame leaves
                        // coordView.
                        tabItem.nestFrame.setAnimListener(null);
                        outer.activity.coordView.removeView(tabItem.nestFrame);
                    }
                    webTabList.add(tabItem);
                }
            }

            if (!webTabList.isEmpty()) {
                result = true;
                new WebViewActivity$67(outer.activity, webTabList, index).start();
            }
        }

        // On success the progress stays shown and the button stays disabled; only the path below
        // restores them.
        if (result) {
            return;
        }

        outer.dialog.showProgress(false);
        outer.text.setClickable(true);
        MainUtil.showToast(outer.activity, 2131886470);
    }
}
