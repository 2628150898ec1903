/*
 * Click handler that puts the list into search mode once. It hides the head view, turns off
 * dragging, flags the adapter as searching, builds and attaches the search bar the first time, and
 * passes a null filter to the list task. Clicks while mSearchMode is already set do nothing.
 */
package com.mycompany.app.main;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mycompany.app.data.book.DataBookSearch;
import com.mycompany.app.drag.DragListView;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyRoundView;

class MainListView2$6 implements View.OnClickListener {
    public final MainListView2 this$0;

    public MainListView2$6(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void onClick(View v) {
        MainListView2 listView = this$0;
        if (!listView.mSearchMode) {
            listView.mSearchMode = true;
            View headView = listView.mHeadView;
            if (headView != null) {
                // Visibility 4 is View.INVISIBLE, so the head view keeps its space in the layout
                // while hidden.
                headView.setVisibility(4);
            }
            DragListView dragView = listView.mListView;
            if (dragView != null) {
                dragView.setDragEnabled(false);
            }
            MainListAdapter2 adapter = listView.mListAdapter;
            if (adapter != null) {
                adapter.mIsSearch = true;
            }
            // The search bar is inflated only when none exists yet and the main layout is present.
            // Its view references and listeners are therefore set up here just once.
            if (listView.mSearchLayout == null && listView.mMainLayout != null) {
                listView.mSearchLayout = (RelativeLayout) View.inflate(listView.mActivity, 2131493038, null);
                listView.mSearchEdit = (EditText) listView.mSearchLayout.findViewById(2131296681);
                listView.mSearchIcon = (MyButtonImage) listView.mSearchLayout.findViewById(2131296678);
                listView.mSearchClose = (MyButtonImage) listView.mSearchLayout.findViewById(2131296677);
                listView.mSearchRound = (MyRoundView) listView.mSearchLayout.findViewById(2131296676);
                listView.initSearchView();
                // The shared DataBookSearch instance gets a null query and a null list before the
                // new bar is used.
                DataBookSearch search = DataBookSearch.getInstance();
                search.mQuery = null;
                search.mList = null;
                listView.mSearchLayout.setOnClickListener(new MainListView2$23());
                listView.mSearchIcon.setOnClickListener(new MainListView2$24(listView));
                listView.mSearchClose.setOnClickListener(new MainListView2$25(listView));
                listView.mSearchEdit.addTextChangedListener(new MainListView2$26(listView));
                // A width of -1 is MATCH_PARENT, so the bar spans the layout's width, with
                // MainApp.BROWSER_CLOSE_LINE as its height.
                listView.mMainLayout.addView(listView.mSearchLayout, -1, MainApp.BROWSER_CLOSE_LINE);
                listView.mSearchEdit.setFocusable(true);
                listView.mSearchEdit.setFocusableInTouchMode(true);
                listView.mSearchEdit.requestFocus();
                // Focus goes to the edit field right away, and MainListView2$27 runs on it 200 ms
                // later.
                listView.mSearchEdit.postDelayed(new MainListView2$27(listView), 200L);
            }
            ListTask task = listView.mListTask;
            if (task != null) {
                task.setFilter(null);
            }
        }
    }
}
