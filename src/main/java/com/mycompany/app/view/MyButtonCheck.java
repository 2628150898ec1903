package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mycompany.app.main.MainApp;

/**
 * A check box: a filled box with a white tick when checked, an empty grey outline when not.
 */
public class MyButtonCheck extends View {
    public boolean mChecked;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyButtonCheck(Context context) {
        this(context, null);
    }

    public MyButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) * 0.7f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float l = cx - size / 2, t = cy - size / 2, r = cx + size / 2, b = cy + size / 2;
        if (mChecked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF1976D2);
            canvas.drawRect(l, t, r, b, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size / 8);
            paint.setColor(0xFFFFFFFF);
            canvas.drawLine(l + size * 0.2f, cy, cx - size * 0.05f, b - size * 0.25f, paint);
            canvas.drawLine(cx - size * 0.05f, b - size * 0.25f, r - size * 0.2f, t + size * 0.25f, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size / 10);
            paint.setColor(MainApp.isDarkMode ? 0xFFBDBDBD : 0xFF757575);
            canvas.drawRect(l, t, r, b, paint);
        }
    }
}
