/*
 * Draws over a dialog's children after they are drawn: a stroked border and, while progress is
 * shown, a dimming layer with a turning arc. The progress paint doubles as the flag. While it is
 * non-null, each frame posts the next redraw and touches are taken at this layout, as they also
 * are while blockTouch is set.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.mycompany.app.main.MainApp;

/**
 * The content layout of a dialog, with an optional border line.
 */
public class MyDialogLinear extends LinearLayout {
    /**
     * While set, touches stop here, such as while the dialog works.
     */
    public boolean blockTouch;
    public Paint borderPaint;
    public Paint progressPaint;
    public float progressAngle;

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
            // Inset by half the stroke so that the whole line lies inside the view. A width of 4
            // gives a rect from 2 to size minus 2, and the line covers pixels 0 to 4.
            float half = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
        if (progressPaint != null) {
            canvas.drawColor(0x40000000);
            float radius = Math.min(getWidth(), getHeight()) / 10.0f;
            float x = getWidth() / 2.0f;
            float y = getHeight() / 2.0f;
            progressPaint.setStrokeWidth(radius / 4);
            canvas.drawArc(x - radius, y - radius, x + radius, y + radius, progressAngle, 270, false,
                    progressPaint);
            // 10 degrees every 50 ms is 36 frames a turn, about 1.8 s. The loop ends once
            // showProgress(false) clears the paint, because nothing posts another redraw after
            // that.
            progressAngle = (progressAngle + 10) % 360;
            postInvalidateDelayed(50);
        }
    }

    /** Gives the layout the dialog background of the theme. */
    public void init() {
        setBackgroundColor(MainApp.isDarkMode ? 0xFF202020 : 0xFFFFFFFF);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting keeps the children from getting the touch; onTouchEvent then consumes it so
        // it goes no further.
        return blockTouch || progressPaint != null || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return blockTouch || progressPaint != null || super.onTouchEvent(event);
    }

    public void release() {
        borderPaint = null;
    }

    public void setBlockTouch(boolean blockTouch) {
        this.blockTouch = blockTouch;
    }

    /** Shows a turning arc over the content and takes its touches while shown. */
    public void showProgress(boolean show) {
        // Nothing to do when already in the asked state, so a repeated show does not replace the
        // paint.
        if (show == (progressPaint != null)) {
            return;
        }
        if (show) {
            progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setColor(0xFF1E66C8);
        } else {
            progressPaint = null;
        }
        setWillNotDraw(false);
        invalidate();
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
