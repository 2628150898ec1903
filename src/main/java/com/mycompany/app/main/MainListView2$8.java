/*
 * Click handler that toggles select-all in edit mode: if every item is checked it unchecks all,
 * otherwise it checks all, then refreshes the edit count and buttons.
 */
package com.mycompany.app.main;

import android.view.View;

class MainListView2$8 implements View.OnClickListener {
    public final MainListView2 this$0;

    public MainListView2$8(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void onClick(View v) {
        MainListView2 listView = this$0;
        View bottomView;
        // The click is ignored with no edit layout, while busy, or when the bottom view is missing
        // or visible.
        if (listView.mEditLayout == null || listView.isBusy() || (bottomView = listView.mBottomView) == null || bottomView.getVisibility() == View.VISIBLE) {
            return;
        }
        MainListAdapter2 adapter = listView.mListAdapter;
        if (adapter != null && adapter.mIsEdit) {
            boolean isAll = !adapter.isAllChecked();
            listView.mListAdapter.setAllChecked(isAll);
            listView.updateEditCount();
            listView.updateEditButtons();
        }
    }
}
