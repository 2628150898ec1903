/*
 * Builds the list of media the user can pick from on the current page, on a worker thread. It
 * copies the web view's media addresses while holding the list's lock, so the page can keep adding
 * to it. For each address it makes one list item: its position, a name guessed from the address,
 * and the address's extension in capitals as its type. It stores the list on the dialog, then
 * posts $19$1 to the UI thread through the dialog's load view.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.main.MainDownAdapter;
import com.mycompany.app.web.WebNestView;
import com.mycompany.app.web.WebViewActivity;

import java.util.ArrayList;

/**
 * Reads the page's media to pick from (odd pick types) off the main thread, then shows them or
 * takes the only one ($19$1).
 */
class DialogDownUrl$19 extends Thread {
    public final DialogDownUrl owner;

    public DialogDownUrl$19(DialogDownUrl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With no listener or no web view the list stays empty, and $19$1 is still posted.
        WebNestView view = owner.mListener == null ? null : owner.mListener.getWebView();
        ArrayList<MainDownAdapter.DownListItem> list = new ArrayList<>();
        if (view != null) {
            ArrayList<String> urls;
            synchronized (view.mediaList) {
                urls = new ArrayList<>(view.mediaList);
            }
            for (String url : urls) {
                // The position is list.size() before the add, so items are numbered 0, 1, 2 in
                // address order.
                MainDownAdapter.DownListItem item = new MainDownAdapter.DownListItem(list.size(),
                        com.mycompany.app.main.MainUtil.getNameNoExt(android.webkit.URLUtil.guessFileName(url, null, null)),
                        com.mycompany.app.main.MainUtil.getExtension(url).toUpperCase(java.util.Locale.US));
                item.mUrl = url;
                item.isLocal = WebViewActivity.isMediaUrl(url);
                list.add(item);
            }
        }
        // Written from this worker thread and read on the UI thread once the post runs.
        owner.mDownList = list;
        View loadView = owner.mLoadView;
        if (loadView != null) {
            loadView.post(new DialogDownUrl$19$1(this));
        }
    }
}
