/*
 * Background thread started by the dialog's click handler when the stored mode differs from the
 * dialog's mode. It builds a new tab item placed after the existing tabs and pointing at a bundled
 * shortcut page. It stores that index as the mode's tab in PrefSync and inserts the item into the
 * tab database. It then posts DialogTabMain$5$1$1 to the handler so that onApply runs there.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.web.WebTabAdapter;
import com.mycompany.app.web.WebViewActivity;

import java.util.List;

class DialogTabMain$5$1 extends Thread
    {
        public final DialogTabMain$5 clickListener;

        public DialogTabMain$5$1( final DialogTabMain$5 clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public final void run() {
            final DialogTabMain main = this.clickListener.main;
            final WebTabAdapter adapter = main.getAdapter(main.isSecret);
            if (adapter == null) {
                return;
            }
            final List<WebTabAdapter.WebTabItem> list = adapter.tabList;
            // A null tab list counts as empty, so the new tab gets index 0; with 3 existing tabs
            // it gets index 3.
            int size;
            if (list != null) {
                size = list.size();
            }
            else {
                size = 0;
            }
            final WebTabAdapter.WebTabItem webTabItem = new WebTabAdapter.WebTabItem();
            // Both the id and the key are computed by DbBookTab from the current list.
            webTabItem.tabId = DbBookTab.newTabId(list);
            webTabItem.tabKey = DbBookTab.newKey(list);
            webTabItem.index = size;
            webTabItem.url = WebViewActivity.getTabUrl("file:///android_asset/shortcut.html");
            webTabItem.title = WebViewActivity.getTabTitle(main.context, webTabItem);
            webTabItem.deskMode = PrefWeb.deskMode;
            final boolean incognito = main.isSecret;
            // The new index is recorded under the mode the dialog is showing, before the database
            // insert.
            if (incognito) {
                PrefSync.sSecretTab = size;
            }
            else {
                PrefSync.sNormalTab = size;
            }
            DbBookTab.insertTab(main.context, webTabItem, incognito);
            // With no handler the tab is still stored, but onApply is never reached.
            if (main.handler == null) {
                return;
            }
            main.handler.post(new DialogTabMain$5$1$1(this));
        }
    }
