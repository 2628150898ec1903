/*
 * Fills its whole bounds with a rounded rectangle in the colour that setBackColor gives the paint,
 * redrawing at once.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mycompany.app.main.MainApp;

/**
 * A rounded box of one colour, drawn behind a field such as an address or search box.
 */
public class MyRoundView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyRoundView(Context context) {
        super(context);
    }

    public MyRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is capped at half the height, so the ends become semicircles at most; at 40
        // px high with a corner radius of 30, it draws with 20.
        float radius = Math.min(MainApp.cornerRadius, getHeight() / 2.0f);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
    }

    public void release() {
    }

    public void setBackColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
