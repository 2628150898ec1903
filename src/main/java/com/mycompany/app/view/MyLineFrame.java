package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A list row that can be tapped, holding its views in a frame; it can draw a divider line along
 * its bottom edge.
 */
public class MyLineFrame extends FrameLayout {
    public Paint linePaint;
    public boolean drawLine;

    public MyLineFrame(Context context) {
        super(context);
    }

    public MyLineFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawLine) {
            if (linePaint == null) {
                linePaint = new Paint();
                linePaint.setColor(0xFF9E9E9E);
            }
            canvas.drawRect(0, getHeight() - 2, getWidth(), getHeight(), linePaint);
        }
    }

    public void release() {
        linePaint = null;
        setOnClickListener(null);
    }

    public void setDrawLine(boolean drawLine) {
        if (this.drawLine != drawLine) {
            this.drawLine = drawLine;
            invalidate();
        }
    }
}
