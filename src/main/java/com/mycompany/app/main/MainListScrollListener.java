/*
 * Bridges MyScrollBar and MainListView.expandListView: the three getters pass on the list's
 * vertical scroll offset, range and extent, while onScrollTo and onScrollDone move the list and
 * toggle its scrolling flag. With no list every getter returns 0 and each action returns early.
 */
package com.mycompany.app.main;

import com.mycompany.app.fragment.FragmentExpandView;
import com.mycompany.app.view.MyScrollBar;

class MainListScrollListener implements MyScrollBar.ScrollBarListener {
    public final MainListView listView;

    public MainListScrollListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onScrollTo(int index) {
        MainListView mainListView = this.listView;
        FragmentExpandView listView = mainListView.expandListView;
        if (listView == null) {
            return;
        }
        // setSelection jumps straight to the index; the scrolling flag is set afterwards in a
        // posted runnable, so it runs after the current call returns.
        listView.setSelection(index);
        mainListView.expandListView.post(new Runnable() {
            @Override
            public final void run() {
                // The list is re-read and null-checked when the runnable runs, not captured at
                // post time, because the field can change in between.
                FragmentExpandView fragmentExpandView = MainListScrollListener.this.listView.expandListView;
                if (fragmentExpandView == null) {
                    return;
                }
                fragmentExpandView.setScrolling(true);
            }
        });
    }

    @Override
    public final int getScrollOffset() {
        MainListView mainListView = this.listView;
        FragmentExpandView listView = mainListView.expandListView;
        return listView == null ? 0 : listView.computeVerticalScrollOffset();
    }

    @Override
    public final void onScrollDone() {
        MainListView mainListView = this.listView;
        FragmentExpandView listView = mainListView.expandListView;
        if (listView == null) {
            return;
        }
        // Clearing the flag is posted too, so it stays queued behind a set posted by an earlier
        // onScrollTo on the same view.
        listView.post(new Runnable() {
            @Override
            public final void run() {
                FragmentExpandView fragmentExpandView = MainListScrollListener.this.listView.expandListView;
                if (fragmentExpandView == null) {
                    return;
                }
                fragmentExpandView.setScrolling(false);
            }
        });
    }

    @Override
    public final int getScrollRange() {
        MainListView mainListView = this.listView;
        FragmentExpandView listView = mainListView.expandListView;
        return listView == null ? 0 : listView.computeVerticalScrollRange();
    }

    @Override
    public final int getScrollExtent() {
        MainListView mainListView = this.listView;
        FragmentExpandView listView = mainListView.expandListView;
        return listView == null ? 0 : listView.computeVerticalScrollExtent();
    }
}
