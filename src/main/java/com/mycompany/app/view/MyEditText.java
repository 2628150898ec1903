/*
 * Draws an underline over the bottom of an edit field, after its text. A non-null elinePaint is
 * what turns the line on, and setDrawEline(true) makes it again from the last colour stored.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An edit field with a coloured underline.
 */
public class MyEditText extends EditText {
    public int elineColor;
    public Paint elinePaint;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (elinePaint != null) {
            // Two dp, and at least 2 px: density 3 gives 6 px, density 0.75 gives 2.
            float height = Math.max(2, getResources().getDisplayMetrics().density * 2);
            // Offset by the scroll so the line stays under the visible part when the text scrolls
            // sideways.
            canvas.drawRect(getScrollX(), getHeight() - height, getScrollX() + getWidth(), getHeight(), elinePaint);
        }
    }

    public void release() {
        elinePaint = null;
    }

    /** Draws the underline in its colour, or none. */
    public void setDrawEline(boolean draw) {
        if (draw) {
            setElineColor(elineColor);
        } else {
            elinePaint = null;
            invalidate();
        }
    }

    public void setElineColor(int color) {
        elineColor = color;
        if (elinePaint == null) {
            elinePaint = new Paint();
        }
        elinePaint.setColor(color);
        invalidate();
    }
}
