/*
 * Confirms a selection: passes the adapter's checked items to the listener's onItemsSelected with
 * 0 as the first argument, or shows the select_unselected toast when none are checked.
 */
package com.mycompany.app.main;

import android.view.View;

import com.mycompany.app.R;

import java.util.List;

class MainListSelectClickListener implements View.OnClickListener {
    public final MainListView listView;

    public MainListSelectClickListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onClick(View view) {
        MainListView mainListView = this.listView;
        // Without a listener or an adapter the click does nothing, not even the toast.
        if (mainListView.listener != null) {
            MainListAdapter mainListAdapter = mainListView.listAdapter;
            if (mainListAdapter != null) {
                List<MainItem.ChildItem> checkedItemList = mainListAdapter.getCheckedItems();
                if (checkedItemList != null && !checkedItemList.isEmpty()) {
                    this.listView.listener.onItemsSelected(0, checkedItemList);
                    return;
                }
                MainUtil.showToast(this.listView.activity, R.string.select_unselected);
            }
        }
    }
}
