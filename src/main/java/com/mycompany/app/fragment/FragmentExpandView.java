/*
 * An expandable list with no group indicator and no dividers that reports its own scrolling.
 * onScroll works out the offset and its change since the previous call. It hands them, with the
 * first visible row and a state, to fragmentScrollListener, then forwards the raw call to
 * listScrollListener. onScrollStateChanged keeps the state for those reports. setScrolled turns on
 * a thin line drawn over the top of the rows, and setScrolling makes the reports claim a fling.
 */
package com.mycompany.app.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.mycompany.app.main.MainApp;

/**
 * The grouped list of a list screen. It reports its scrolling to a FragmentScrollListener (the
 * offset, how far it moved, the state), draws a line at its top once scrolled, and opens or closes
 * a group keeping the rows around it in place.
 */
public class FragmentExpandView extends ExpandableListView implements AbsListView.OnScrollListener {
    public interface FragmentScrollListener {
        /** state is the list's scroll state; animate when it came to rest. */
        void onScrollIdle(int state, boolean animate);

        void onScrolled(int firstItem, int scrollY, int deltaY, int scrollState, int scrollPos, int scrollRange);
    }

    public FragmentScrollListener fragmentScrollListener;
    /**
     * Gets every scroll callback after fragmentScrollListener, since the list's one scroll
     * listener slot holds this view itself.
     */
    public OnScrollListener listScrollListener;
    public int backColor;
    public boolean scrolled;
    /** Moved by the scroll bar: the header is left as it is meanwhile. */
    public boolean scrolling;
    public int scrollState;
    public int lastScrollY;
    public Paint linePaint;

    public FragmentExpandView(Context context) {
        this(context, null);
    }

    public FragmentExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGroupIndicator(null);
        setChildDivider(null);
        setDivider(null);
        setOnScrollListener(this);
    }

    public void collapseGroupAt(int groupPos, int floatVisible) {
        collapseGroup(groupPos);
        // A positive floatVisible selects the collapsed group, which brings its header to the top
        // of the list.
        if (floatVisible > 0) {
            setSelectedGroup(groupPos);
        }
    }

    /**
     * These three are overridden only to widen them from protected to public, so other classes can
     * read the scroll numbers.
     */
    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrolled) {
            if (linePaint == null) {
                linePaint = new Paint();
            }
            // The color is chosen at each draw, so a dark mode switch shows at the next redraw.
            linePaint.setColor(MainApp.isDarkMode ? 0xFF404040 : 0xFFE0E0E0);
            // The height is the app's stroke width, but at least 1 pixel.
            canvas.drawRect(0, 0, getWidth(), Math.max(1, MainApp.STROKE_WIDTH), linePaint);
        }
    }

    public void expandGroupAt(int groupPos) {
        expandGroup(groupPos, true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollY = computeVerticalScrollOffset();
        int deltaY = scrollY - lastScrollY;
        lastScrollY = scrollY;
        if (fragmentScrollListener != null) {
            // While scrolling is set, the state reported is SCROLL_STATE_FLING whatever the list
            // says. The largest offset is range less extent, floored at 0, e.g. 3000 and 800 give
            // 2200.
            fragmentScrollListener.onScrolled(firstVisibleItem, scrollY, deltaY, scrolling ? SCROLL_STATE_FLING : scrollState,
                    scrollY, Math.max(0, computeVerticalScrollRange() - computeVerticalScrollExtent()));
        }
        if (listScrollListener != null) {
            listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (fragmentScrollListener != null) {
            // animate is true only when the new state is idle.
            fragmentScrollListener.onScrollIdle(state, state == SCROLL_STATE_IDLE);
        }
        if (listScrollListener != null) {
            listScrollListener.onScrollStateChanged(view, state);
        }
    }

    public void setBackColor(int color) {
        // Kept so the color can be read back.
        backColor = color;
        setBackgroundColor(color);
    }

    public void setFragmentScrollListener(FragmentScrollListener listener) {
        fragmentScrollListener = listener;
    }

    public void setScrolled(boolean scrolled) {
        // Redraws only on a change, since the line depends on this flag alone.
        if (this.scrolled != scrolled) {
            this.scrolled = scrolled;
            invalidate();
        }
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
