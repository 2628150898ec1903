/*
 * Draws a rounded rectangle of backColor, with radius roundSize, behind the column's content in
 * onDraw. setRoundEdge picks which edges curve and redraws; release drops the paint, which onDraw
 * creates again on the next draw.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A column drawn on a colour with rounded corners: at the top and bottom, or (setRoundEdge) only
 * where asked.
 */
public class MyRoundLinear extends LinearLayout {
    public int backColor;
    public float roundSize;
    public boolean roundTop = true;
    public boolean roundBottom = true;
    public Paint backPaint;
    public final RectF rect = new RectF();

    public MyRoundLinear(Context context) {
        this(context, null);
    }

    public MyRoundLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; without this the background is never painted.
        setWillNotDraw(false);
    }

    public void setRoundEdge(boolean top, boolean bottom) {
        roundTop = top;
        roundBottom = bottom;
        invalidate();
    }

    public void release() {
        backPaint = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backPaint == null) {
            backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        backPaint.setColor(backColor);
        float h = getHeight();
        // An edge left square is pushed roundSize beyond the view, so its curved corners fall
        // outside and are clipped; with roundSize 16 and no round top, the rect starts at -16.
        rect.set(0, roundTop ? 0 : -roundSize, getWidth(), roundBottom ? h : h + roundSize);
        canvas.drawRoundRect(rect, roundSize, roundSize, backPaint);
        super.onDraw(canvas);
    }
}
