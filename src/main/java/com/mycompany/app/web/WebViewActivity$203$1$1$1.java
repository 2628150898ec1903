/*
 * Listens to the snackbar shown after a page save. Its first action opens the saved file through
 * an open intent. The second action and dismissal do nothing.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.content.Intent;

import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MySnackbar;

class WebViewActivity$203$1$1$1
    implements MySnackbar.SnackbarListener
{
    public final WebViewActivity$203$1$1 parent;

    public WebViewActivity$203$1$1$1(WebViewActivity$203$1$1 runnable)
    {
        parent = runnable;
    }

    @Override
    public final void onSecondAction()
    {
    }

    @Override
    public final void onDismiss()
    {
    }

    @Override
    public final void onFirstAction()
    {
        WebViewActivity$203$1 thread = parent.parent;
        WebViewActivity webActivity = thread.parent.activity;
        MainUri.UriItem item = webActivity.mSaveItem;
        // mSaveItem is cleared before it is used, so a second tap finds null and returns. A null
        // item means no file was saved.
        webActivity.mSaveItem = null;
        if(item == null)
            return;
        Context context = webActivity.context;
        if(context == null)
        {
            return;
        } else
        {
            Intent intent = MainUtil.getOpenIntent(context);
            // The saved path is turned into a file URL and passed under EXTRA_PATH before the
            // intent is launched for a result.
            intent.putExtra("EXTRA_PATH", MainUri.getFileUrl(item.path));
            parent.parent.parent.activity.launchForResult(8, intent);
            return;
        }
    }
}
