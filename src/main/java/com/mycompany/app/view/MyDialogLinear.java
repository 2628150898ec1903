package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The content layout of a dialog, with an optional border line.
 */
public class MyDialogLinear extends LinearLayout {
    /**
     * While set, touches stop here, such as while the dialog works.
     */
    public boolean blockTouch;
    public Paint borderPaint;

    public MyDialogLinear(Context context) {
        super(context);
    }

    public MyDialogLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderPaint != null) {
            float half = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return blockTouch || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return blockTouch || super.onTouchEvent(event);
    }

    public void release() {
        borderPaint = null;
    }

    public void setBlockTouch(boolean blockTouch) {
        this.blockTouch = blockTouch;
    }

    public void setBorder(int color, int width) {
        if (width <= 0) {
            borderPaint = null;
        } else {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(color);
            borderPaint.setStrokeWidth(width);
        }
        setWillNotDraw(false);
        invalidate();
    }
}
