package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The content layout of a dialog, with an optional border line.
 */
public class MyDialogLinear extends LinearLayout {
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

    public void release() {
        borderPaint = null;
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
