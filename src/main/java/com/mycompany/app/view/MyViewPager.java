package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's pager of swiped pages. A child can hold its paging back for the rest of a touch
 * (setBlockTouch), such as a list whose items are swiped sideways.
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
        return !blockTouch && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !blockTouch && super.onTouchEvent(event);
    }

    public void setBlockTouch(boolean block) {
        blockTouch = block;
    }
}
