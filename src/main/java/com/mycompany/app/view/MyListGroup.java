package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mycompany.app.main.MainApp;

/**
 * The group header that stays at the top of a list screen while its group scrolls under it. It
 * draws a shadow under itself unless the next group's row pushes into it (shadow bottom above 0).
 */
public class MyListGroup extends FrameLayout {
    public boolean active = true;
    public Object groupAdapter;
    public Paint shadowPaint;
    public Path shadowPath;
    public float shadowBottom;

    public MyListGroup(Context context) {
        super(context);
    }

    public MyListGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!active || shadowBottom > 0) {
            return;
        }
        if (shadowPaint == null) {
            shadowPaint = new Paint();
        }
        shadowPaint.setColor(MainApp.isDarkMode ? 0x40000000 : 0x20000000);
        int line = Math.max(1, MainApp.STROKE_WIDTH);
        canvas.drawRect(0, getHeight() - line, getWidth(), getHeight(), shadowPaint);
    }

    public void setShadowBottom(float bottom) {
        if (shadowBottom != bottom) {
            shadowBottom = bottom;
            invalidate();
        }
    }
}
