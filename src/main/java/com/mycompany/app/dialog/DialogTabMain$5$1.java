package com.mycompany.app.dialog;

import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.web.WebTabAdapter;
import com.mycompany.app.web.WebViewActivity;

import java.util.List;

/**
 * Saves the current tab list as one shortcut tab. It then calls onApply on the UI thread.
 */
class DialogTabMain$5$1 extends Thread
    {
        public final DialogTabMain$5 clickListener;

        public DialogTabMain$5$1( final DialogTabMain$5 clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public final void run() {
            final DialogTabMain main = this.clickListener.main;
            final WebTabAdapter adapter = main.getAdapter(main.incognito);
            if (adapter == null) {
                return;
            }
            final List<WebTabAdapter.WebTabItem> list = adapter.tabs;
            // A null list counts as zero tabs.
            int size;
            if (list != null) {
                size = list.size();
            }
            else {
                size = 0;
            }
            final WebTabAdapter.WebTabItem webTabItem = new WebTabAdapter.WebTabItem();
            webTabItem.title = DbBookTab.getTitles(list);
            webTabItem.image = DbBookTab.getImages(size, list);
            // The new item goes after the last tab, so with 3 tabs its position is 3.
            webTabItem.position = size;
            webTabItem.url = WebViewActivity.getAssetUrl("file:///android_asset/shortcut.html");
            webTabItem.thumbnail = WebViewActivity.getIcon(main.context, webTabItem);
            webTabItem.style = PrefWeb.shortcutStyle;
            final boolean incognito = main.incognito;
            // Only the counter for the dialog's own mode is updated, before the save.
            if (incognito) {
                PrefSync.incognitoCount = size;
            }
            else {
                PrefSync.normalCount = size;
            }
            DbBookTab.saveTab(main.context, webTabItem, incognito);
            // Without a handler, the tab is still saved but onApply is never called.
            if (main.handler == null) {
                return;
            }
            main.handler.post(new DialogTabMain$5$1$1(this));
        }
    }
