/*
 * A LinearLayout that, while drawLine is set, paints a 2-pixel grey bar across its bottom after
 * its children, so the line lies over them.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout that can draw a divider line along its bottom edge.
 */
public class MyLineLinear extends LinearLayout {
    public Paint linePaint;
    public boolean drawLine;

    public MyLineLinear(Context context) {
        super(context);
    }

    public MyLineLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawLine) {
            // The paint is made lazily on the first draw that needs a line; release nulls it, and
            // the next such draw makes it again.
            if (linePaint == null) {
                linePaint = new Paint();
                linePaint.setColor(0xFF9E9E9E);
            }
            canvas.drawRect(0, getHeight() - 2, getWidth(), getHeight(), linePaint);
        }
    }

    public void release() {
        linePaint = null;
    }

    public void setDrawLine(boolean drawLine) {
        // Invalidates only on a real change, so setting the same value causes no redraw.
        if (this.drawLine != drawLine) {
            this.drawLine = drawLine;
            invalidate();
        }
    }
}
