/*
 * Paints a rounded rectangle of one colour under the frame's children, in one of two separate
 * ways. dispatchDraw draws it itself once setBgColor has created the paint. setRoundBg instead
 * hands a GradientDrawable to the view's background.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mycompany.app.main.MainApp;

/**
 * A frame on a rounded background of one colour (an ad card's frame).
 */
public class MyRoundFrame extends FrameLayout {
    /** Draws its background (setBgColor) while true. */
    public boolean mActive = true;
    public Paint mBgPaint;
    public Paint mLinePaint;
    public final RectF rect = new RectF();

    public MyRoundFrame(Context context) {
        super(context);
    }

    public MyRoundFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mActive && mBgPaint != null) {
            // A positive app-wide corner radius wins; otherwise the radius is a quarter of the
            // height, so a frame 48 px high gets 12 px.
            float radius = MainApp.cornerRadius > 0 ? MainApp.cornerRadius : getHeight() / 4f;
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, radius, radius, mBgPaint);
        }
        // Children are drawn after the rounded rectangle, so they sit on top of it.
        super.dispatchDraw(canvas);
    }

    /** A rounded background of color (an edit box's frame). */
    public void setBgColor(int color) {
        if (mBgPaint == null) {
            mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        mBgPaint.setColor(color);
        invalidate();
    }

    public void setRoundBg(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }
}
