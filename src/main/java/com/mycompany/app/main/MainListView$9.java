/*
 * Click handler for a MainListView. If interaction is blocked it does nothing. For list type 23 it
 * hands the checked type-0 child items to openUpdateFilterDialog; for any other type it refreshes
 * the list instead.
 */
package com.mycompany.app.main;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MainListView$9 implements View.OnClickListener
{
    public final MainListView listView;

    @Override
    public final void onClick(View view)
    {
        if (listView.isInteractionBlocked())
        {
            return;
        }
        // Only type 23 goes on to the selection path; every other type calls refreshList(false,
        // false) and returns.
        if (listView.listType == 23)
        {
            if (listView.listAdapter == null)
            {
                return;
            }
        } else
        {
            listView.refreshList(false, false);
            return;
        }
        // collect the checked child items of type 0
        List checkedList = listView.listAdapter.childList;
        if (checkedList != null && !checkedList.isEmpty())
        {
            // A new list is filled, so the adapter's childList is never modified; null entries,
            // other types and unchecked items are skipped.
            checkedList = new ArrayList();
            MainItem.ChildItem childitem;
            for (Iterator iterator = listView.listAdapter.childList.iterator(); iterator.hasNext();)
            {
                if ((childitem = (MainItem.ChildItem)iterator.next()) == null || childitem.type != 0 || !childitem.checked)
                {
                    continue;
                }
                checkedList.add(childitem);
            }

        } else
        {
            checkedList = null;
        }
        // An empty or null adapter list, or no checked items, means no dialog opens.
        if (checkedList == null || checkedList.isEmpty())
        {
            return;
        } else
        {
            MainListView.openUpdateFilterDialog(listView, checkedList, null, null, -1L);
            return;
        }
    }

    public MainListView$9(MainListView mainListView)
    {
        super();
        listView = mainListView;
    }
}
