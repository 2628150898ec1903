package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose paging a child can hold back for the rest of a touch (setBlockTouch), such as a
 * list whose items are swiped sideways.
 */
public class MyViewPager extends ViewPager {
    public boolean blockTouch;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (blockTouch) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blockTouch) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setBlockTouch(boolean block) {
        blockTouch = block;
    }
}
