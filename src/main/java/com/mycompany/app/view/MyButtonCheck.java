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
    public int iconOff;
    public int iconOn;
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
        int icon = isChecked ? iconOn : iconOff;
        if (icon != 0) {
            android.graphics.drawable.Drawable drawable = getContext().getDrawable(icon);
            if (drawable != null) {
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);
                return;
            }
        }
        float stroke = getWidth() / 12.0f;
        float gap = getWidth() / 5.0f;
        paint.setStrokeWidth(stroke);
        paint.setColor(isChecked ? 0xFF1E66C8 : 0xFF9E9E9E);
        paint.setStyle(isChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(gap, gap, getWidth() - gap, getHeight() - gap, paint);
    }

    public void release() {
        setOnClickListener(null);
    }

    /** Draws the checked and unchecked states with these images instead of the box. */
    public void setIconRes(int on, int off) {
        iconOn = on;
        iconOff = off;
        invalidate();
    }

    public void setChecked(boolean checked, boolean animate) {
        if (isChecked != checked) {
            isChecked = checked;
            invalidate();
        }
    }
}
