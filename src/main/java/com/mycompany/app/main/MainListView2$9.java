/*
 * Scroll listener for the list view. It shows a top shadow once the content is scrolled down and
 * feeds the custom scroll bar. The idle callback does nothing.
 */
package com.mycompany.app.main;

import com.mycompany.app.fragment.FragmentDragView;
import com.mycompany.app.fragment.FragmentExpandView;
import com.mycompany.app.view.MyScrollBar;

class MainListView2$9 implements FragmentExpandView.FragmentScrollListener {
    public final MainListView2 this$0;

    public MainListView2$9(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void onScrollIdle(int state, boolean animate) {
    }

    @Override
    public final void onScrolled(int scroll, int scrollY, int left, int top, int offset, int range) {
        MainListView2 listView = this$0;
        if (listView.mMainLayout != null) {
            FragmentDragView dragView = listView.mListView;
            if (dragView != null) {
                // Any positive scrollY turns the shadow on. The shadow drawable is loaded once on
                // first use, and the view is redrawn only when the setting actually changes.
                boolean showShadow = scrollY > 0;
                if (dragView.mShowShadow != showShadow) {
                    dragView.mShowShadow = showShadow;
                    if (showShadow) {
                        dragView.mDrawShadow = true;
                        if (dragView.mShadowDrawable == null) {
                            dragView.mShadowDrawable = MainUtil.getDrawable(dragView.getContext(), 2131232062);
                        }
                    }
                    dragView.invalidate();
                }
            }
            // A zero scroll value is only recorded before returning, which leaves mScrollIdle and
            // the scroll bar untouched. Any other value marks scrolling as active and moves the
            // bar to offset within range.
            if (scroll == 0) {
                if (listView.mScrollValue != scroll) {
                    listView.mScrollValue = scroll;
                    return;
                }
                return;
            }
            listView.mScrollValue = scroll;
            listView.mScrollIdle = false;
            MyScrollBar scrollBar = listView.mScrollBar;
            if (scrollBar != null) {
                scrollBar.updateScroll(offset, range);
            }
        }
    }
}
