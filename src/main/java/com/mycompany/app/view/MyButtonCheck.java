package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check box drawn as a box that fills when checked.
 */
public class MyButtonCheck extends View {
    public Drawable checkIcon;
    public boolean isChecked;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Drawable uncheckIcon;

    public MyButtonCheck(Context context) {
        super(context);
    }

    public MyButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable icon = isChecked ? checkIcon : uncheckIcon;
        if (icon != null) {
            icon.setBounds(0, 0, getWidth(), getHeight());
            icon.draw(canvas);
            return;
        }
        float stroke = getWidth() / 12.0f;
        float gap = getWidth() / 5.0f;
        paint.setStrokeWidth(stroke);
        paint.setColor(isChecked ? 0xFF1E66C8 : 0xFF9E9E9E);
        paint.setStyle(isChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(gap, gap, getWidth() - gap, getHeight() - gap, paint);
    }

    public void release() {
        checkIcon = null;
        uncheckIcon = null;
    }

    public void setChecked(boolean checked, boolean animate) {
        if (isChecked != checked) {
            isChecked = checked;
            invalidate();
        }
    }

    /**
     * Draws these icons for the checked and unchecked states instead of the box.
     */
    public void setIconRes(int checkRes, int uncheckRes) {
        checkIcon = checkRes == 0 ? null : getContext().getDrawable(checkRes);
        uncheckIcon = uncheckRes == 0 ? null : getContext().getDrawable(uncheckRes);
        invalidate();
    }
}
