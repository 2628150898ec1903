package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.image.ImageSizeListener;

/**
 * A list that can draw a divider line along its top edge, shown once it is scrolled.
 */
public class MyRecyclerView extends RecyclerView {
    public Paint dividerPaint;
    public boolean showDivider;
    public ImageSizeListener sizeListener;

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

    public void hideDivider() {
        if (showDivider) {
            showDivider = false;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onSizeChanged(this, w, h);
        }
    }

    public void release() {
        sizeListener = null;
        clearOnScrollListeners();
        setAdapter(null);
    }

    /**
     * Told each new size of the list, so its owner can fit the columns to it.
     */
    public void setSizeListener(ImageSizeListener listener) {
        sizeListener = listener;
    }

    public void showDivider() {
        if (!showDivider) {
            showDivider = true;
            invalidate();
        }
    }
}
