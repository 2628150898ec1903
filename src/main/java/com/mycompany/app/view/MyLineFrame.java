package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mycompany.app.main.MainApp;

/**
 * A row of a dialog that can draw a divider line along its bottom edge.
 */
public class MyLineFrame extends FrameLayout {
    public boolean drawLine;
    public Paint linePaint;

    public MyLineFrame(Context context) {
        this(context, null);
    }

    public MyLineFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setDrawLine(boolean draw) {
        if (drawLine != draw) {
            drawLine = draw;
            invalidate();
        }
    }

    public void release() {
        setOnClickListener(null);
        linePaint = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!drawLine) {
            return;
        }
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setStrokeWidth(Math.max(1, MainApp.STROKE_WIDTH));
        }
        linePaint.setColor(MainApp.isDarkMode ? 0xFF505050 : 0xFFDADADA);
        float y = getHeight() - linePaint.getStrokeWidth() / 2;
        canvas.drawLine(0, y, getWidth(), y, linePaint);
    }
}
