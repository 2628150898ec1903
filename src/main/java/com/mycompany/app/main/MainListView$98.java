/*
 * History-setting callback for MainListView: a true flag marks history as changed and reloads the
 * list, while false only closes the history dialog.
 */
package com.mycompany.app.main;

import com.mycompany.app.dialog.DialogSetHistory;

class MainListView$98
    implements DialogSetHistory.SetHistoryListener
{
    public final MainListView listView;

    @Override
    public final void onChanged(boolean flag)
    {
        if (flag)
        {
            listView.setHistoryFlag = true;
            // Search mode, if on, is exited before reloadList runs, so the reload happens after
            // search mode has been left.
            if (listView.searchMode)
            {
                listView.exitSearchMode(true, false);
            }
            listView.reloadList();
            return;
        } else
        {
            listView.dismissSetHistoryDialog();
            return;
        }
    }

    public MainListView$98(MainListView mainListView)
    {
        super();
        listView = mainListView;
    }
}
