/*
 * Web dialog listener that turns a menu action into opening its URL in the main activity.
 * onMenuAction ignores type and resId, puts the URL in the intent as EXTRA_PATH and starts the
 * activity, and does nothing when the list view has no activity.
 */
package com.mycompany.app.main;

import android.content.Intent;

import com.mycompany.app.dialog.DialogWebView;
import com.mycompany.app.web.WebNestView;

class MainListView$89 implements DialogWebView.DialogWebListener
{
    public final MainListView listView;

    public MainListView$89(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onMenuAction(int type, String url, String resId)
    {
        MainActivity mainAct = listView.activity;
        if(mainAct == null)
            return;
        Intent intent = MainUtil.getMainIntent(listView.context);
        intent.putExtra("EXTRA_PATH", url);
        // CLEAR_TOP returns to a running main activity and closes the activities above it, instead
        // of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainAct.startActivity(intent);
    }

    @Override
    public final void onSeparateTabs()
    {

    }

    @Override
    public final void onDownload(String url, String title, String editText, long id)
    {

    }

    @Override
    public final void onMoveWeb(WebNestView view, String path)
    {

    }

    @Override
    public final void onSelectWeb()
    {

    }

    @Override
    public final void onAlterNew()
    {

    }
}
