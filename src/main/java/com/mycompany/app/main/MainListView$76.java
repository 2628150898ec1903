/*
 * Callbacks for a file delete run. On start, select mode is left. On finish, a successful delete
 * is recorded and search mode is exited if active. The list task is then reloaded with
 * searchActive cleared, whenever a list task exists, even if nothing was deleted.
 */
package com.mycompany.app.main;

import com.mycompany.app.dialog.DialogFileDelete;
import com.mycompany.app.list.ListTask;

class MainListView$76 implements DialogFileDelete.FileDeleteListener
{
    public final MainListView listView;

    public MainListView$76(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onStart()
    {
        listView.setSelectMode(-1, false, false, true);
    }

    @Override
    public final void onFinished(boolean deleted)
    {
        if(deleted)
        {
            listView.fileDeleteFlag = true;
            if(listView.searchMode)
                listView.exitSearchMode(true, false);
        }
        ListTask listTask = listView.listTask;
        if(listTask != null)
        {
            listView.searchActive = false;
            listTask.reload(true, null);
        }
    }
}
