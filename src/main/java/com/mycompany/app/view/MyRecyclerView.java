package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that can draw a divider line along its top edge, shown once it is scrolled.
 */
public class MyRecyclerView extends RecyclerView {
    public Paint dividerPaint;
    public boolean showDivider;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (showDivider) {
            if (dividerPaint == null) {
                dividerPaint = new Paint();
                dividerPaint.setColor(0xFF9E9E9E);
            }
            canvas.drawRect(0, 0, getWidth(), 2, dividerPaint);
        }
    }

    /**
     * Stops the list from handing its scroll to the sheet it sits in (at its top), until
     * enableScroll.
     */
    public void disableScroll() {
        setNestedScrollingEnabled(false);
    }

    public void enableScroll() {
        setNestedScrollingEnabled(true);
    }

    public void hideDivider() {
        if (showDivider) {
            showDivider = false;
            invalidate();
        }
    }

    public void release() {
        clearOnScrollListeners();
        setAdapter(null);
    }

    public void showDivider() {
        if (!showDivider) {
            showDivider = true;
            invalidate();
        }
    }
}
