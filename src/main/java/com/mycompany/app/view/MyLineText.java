/*
 * A TextView that draws, after its text, a 1-pixel translucent grey line down its left edge (on by
 * default) and, when noti is set, a red dot near the top right corner.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button of a dialog's button row.
 */
public class MyLineText extends TextView {
    public boolean drawLine = true;
    public Paint linePaint;
    /** A "new" mark at the top end. */
    public boolean noti;
    public Paint notiPaint;

    public MyLineText(Context context) {
        super(context);
    }

    public MyLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawLine) {
            if (linePaint == null) {
                linePaint = new Paint();
                linePaint.setColor(0x40808080);
            }
            canvas.drawRect(0, 0, 1, getHeight(), linePaint);
        }
        if (noti) {
            if (notiPaint == null) {
                notiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                notiPaint.setColor(0xFFF44336);
            }
            // The dot's radius is a twelfth of the height, and its centre sits two radii in from
            // the right and from the top; at 48 px high the radius is 4 and the centre is 8 px in
            // from each edge.
            float radius = getHeight() / 12.0f;
            canvas.drawCircle(getWidth() - radius * 2, radius * 2, radius, notiPaint);
        }
    }

    public void release() {
        setOnClickListener(null);
    }

    /**
     * The line at its start that parts it from the button before it.
     */
    public void setDrawLine(boolean draw) {
        // Redraws only when the value changes.
        if (drawLine != draw) {
            drawLine = draw;
            invalidate();
        }
    }

    public void setNoti(boolean noti) {
        if (this.noti != noti) {
            this.noti = noti;
            invalidate();
        }
    }
}
