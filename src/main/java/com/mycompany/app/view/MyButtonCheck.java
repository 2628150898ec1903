package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check box drawn as a box that fills when checked.
 */
public class MyButtonCheck extends View {
    public boolean isChecked;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyButtonCheck(Context context) {
        super(context);
    }

    public MyButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12.0f;
        float gap = getWidth() / 5.0f;
        paint.setStrokeWidth(stroke);
        paint.setColor(isChecked ? 0xFF1E66C8 : 0xFF9E9E9E);
        paint.setStyle(isChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(gap, gap, getWidth() - gap, getHeight() - gap, paint);
    }

    public void setChecked(boolean checked, boolean animate) {
        if (isChecked != checked) {
            isChecked = checked;
            invalidate();
        }
    }
}
