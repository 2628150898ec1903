/*
 * Adds scroll reporting and a top shadow to the drag-to-reorder list. It registers itself as its
 * own scroll listener. On each onScroll it works out the current offset, its change since the last
 * report and the largest offset, and passes them on. It also passes on each scroll state change.
 * dispatchDraw paints the shadow over the rows only when both flags are on and a drawable is set.
 */
package com.mycompany.app.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.mycompany.app.drag.DragListView;

/**
 * The list of a screen whose rows can be put in another order (MainListView2's, MainDragAdapter's
 * rows). It reports its scrolling to a FragmentExpandView.FragmentScrollListener and draws a shadow
 * at its top while its listener says it is scrolled down (mShowShadow, mDrawShadow).
 */
public class FragmentDragView extends DragListView implements AbsListView.OnScrollListener {
    public FragmentExpandView.FragmentScrollListener mScrollListener;
    public boolean mShowShadow;
    public boolean mDrawShadow;
    public Drawable mShadowDrawable;
    public int mScrollState;
    public int mLastScrollY;

    public FragmentDragView(Context context) {
        this(context, null);
    }

    public FragmentDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        // The list holds one scroll listener, so setting another one in its place stops these
        // reports.
        setOnScrollListener(this);
    }

    public void setFragmentScrollListener(FragmentExpandView.FragmentScrollListener listener) {
        mScrollListener = listener;
    }

    public int getScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener == null) {
            return;
        }
        // mLastScrollY moves only while a listener is set, so the first change after a listener is
        // set is measured from the last value seen.
        int scrollY = getScrollOffset();
        int deltaY = scrollY - mLastScrollY;
        mLastScrollY = scrollY;
        // The largest offset is range less extent, never below 0: a range of 3000 and an extent of
        // 1000 give 2000.
        mScrollListener.onScrolled(deltaY, scrollY, firstVisibleItem, mScrollState, scrollY,
                Math.max(0, getScrollRange() - getScrollExtent()));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        mScrollState = state;
        if (mScrollListener != null) {
            mScrollListener.onScrollIdle(state, state == SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowShadow && mDrawShadow && mShadowDrawable != null) {
            // At least 1 pixel tall, for drawables that report no height of their own.
            mShadowDrawable.setBounds(0, 0, getWidth(), Math.max(1, mShadowDrawable.getIntrinsicHeight()));
            mShadowDrawable.draw(canvas);
        }
    }
}
