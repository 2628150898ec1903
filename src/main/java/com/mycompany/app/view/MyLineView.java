/*
 * Draws a filled bar lineWidth pixels tall along the bottom of the view in the paint's colour;
 * with lineWidth at 0 or below nothing is drawn, which is how release hides it.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal line under an edit field, drawn at its bottom in the given width and colour.
 */
public class MyLineView extends View {
    public final Paint paint = new Paint();
    public float lineWidth;

    public MyLineView(Context context) {
        super(context);
    }

    public MyLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeLine(float width, int color) {
        setLine(width, color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineWidth > 0) {
            canvas.drawRect(0, getHeight() - lineWidth, getWidth(), getHeight(), paint);
        }
    }

    public void release() {
        lineWidth = 0;
    }

    /**
     * changeLine calls here too; the new colour and width take effect on the next draw after
     * invalidate.
     */
    public void setLine(float width, int color) {
        lineWidth = width;
        paint.setColor(color);
        invalidate();
    }
}
