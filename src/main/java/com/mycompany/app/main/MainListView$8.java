/*
 * Click handler that opens the delete dialog, with true, for every child the adapter holds from
 * startIndex onward; when the total count is zero it passes null.
 */
package com.mycompany.app.main;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class MainListView$8 implements View.OnClickListener
{
    public final MainListView listView;

    public MainListView$8(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onClick(View v)
    {
        MainListAdapter listAdapter = listView.listAdapter;
        if(listAdapter == null)
            return;
        List<MainItem.ChildItem> deleteList = null;
        int count = listAdapter.getTotalCount();
        if(count > 0)
        {
            // When startIndex is above zero the list is a subList view backed by childList; for
            // example, startIndex 2 with 5 children gives items 2 to 4. When startIndex is zero a
            // separate copy is made.
            if(listAdapter.startIndex > 0)
                deleteList = listAdapter.childList.subList(listAdapter.startIndex, listAdapter.childList.size());
            else
                deleteList = new ArrayList<>(listAdapter.childList);
        }
        MainListView.openDeleteDialog(listView, deleteList, null, true);
    }
}
