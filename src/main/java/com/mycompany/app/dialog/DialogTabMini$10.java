/*
 * Handles the add-tab button of the tab dialog. When the dialog shows the mode the browser is
 * already in, it closes an empty list or passes the mode to tabListener.onApply. Otherwise a
 * worker thread builds a tab item for the bundled shortcut page and stores it with
 * DbBookTab.insertTab. The thread also saves the item's index as the current tab for that mode,
 * then posts onApply back through the dialog's handler. addClicked is set on the first accepted
 * click and is not cleared here, so later clicks return at once while it stays set.
 */
package com.mycompany.app.dialog;

import android.os.Handler;
import android.view.View;

import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.web.WebTabAdapter;
import com.mycompany.app.web.WebViewActivity;

import java.util.List;

class DialogTabMini$10 implements View.OnClickListener {
    public final DialogTabMini dialog;

    public DialogTabMini$10(DialogTabMini mini) {
        dialog = mini;
    }

    @Override
    public final void onClick(View v) {
        // With no listener, nobody would receive the result; addClicked keeps a second tap from
        // starting a second insert.
        if (dialog.tabListener == null || dialog.addClicked) {
            return;
        }
        dialog.addClicked = true;
        if (PrefSync.secretMode == dialog.secretMode) {
            WebTabAdapter adapter = dialog.getAdapter(dialog.secretMode);
            // A missing or empty list leaves nothing to apply, so the dialog just closes;
            // otherwise the listener applies this mode and no tab is added.
            if (adapter == null || adapter.getItemCount() == 0) {
                dialog.dismiss();
                return;
            } else {
                dialog.tabListener.onApply(dialog.secretMode);
                return;
            }
        }
        // The list belongs to the other mode: store a new tab for it first
        new Thread() {
            @Override
            public final void run() {
                List<WebTabAdapter.WebTabItem> tabList;
                int size;
                WebTabAdapter adapter = dialog.getAdapter(dialog.secretMode);
                if (adapter == null) {
                    return;
                }
                // A null list counts as empty: newTabId and newKey get null and the index is 0.
                // With three tabs, the new item gets index 3, one past the last.
                List<WebTabAdapter.WebTabItem> list = adapter.tabList;
                if (list != null) {
                    tabList = list;
                    size = list.size();
                } else {
                    tabList = null;
                    size = 0;
                }
                WebTabAdapter.WebTabItem tabItem = new WebTabAdapter.WebTabItem();
                tabItem.tabId = DbBookTab.newTabId(tabList);
                tabItem.tabKey = DbBookTab.newKey(tabList);
                tabItem.index = size;
                tabItem.url = WebViewActivity.getTabUrl("file:///android_asset/shortcut.html");
                tabItem.title = WebViewActivity.getTabTitle(dialog.context, tabItem);
                tabItem.deskMode = PrefWeb.deskMode;
                // The saved current-tab index for the dialog's mode is pointed at the new item's
                // position.
                if (dialog.secretMode) {
                    PrefSync.sSecretTab = size;
                } else {
                    PrefSync.sNormalTab = size;
                }
                DbBookTab.insertTab(dialog.context, tabItem, dialog.secretMode);
                // The handler is read once into a local; with no handler the tab is still stored,
                // but onApply is never called.
                Handler handler = dialog.handler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Checked again on the main thread, since the listener can be cleared
                            // while the insert runs.
                            if (dialog.tabListener != null) {
                                dialog.tabListener.onApply(dialog.secretMode);
                            }
                        }
                    });
                }
            }
        }.start();
    }
}
