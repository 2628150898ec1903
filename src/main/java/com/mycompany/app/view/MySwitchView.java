/*
 * Draws a two-state switch from isOn alone. setSwitch stores the state and asks for a redraw, and
 * onDraw sizes the track and thumb from the padded bounds, with colours that also follow
 * MainApp.isDarkMode.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mycompany.app.main.MainApp;

/**
 * An on/off switch: a track with a round thumb at its right end (on, coloured) or left end (off,
 * grey).
 */
public class MySwitchView extends View {
    public boolean isOn;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public MySwitchView(Context context) {
        this(context, null);
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitch(boolean on, boolean animate) {
        isOn = on;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        // The thumb's diameter h is at most half the inner width. For example, 100 by 40 pixels
        // with no padding gives h 40, a track from y 10 to 30 with corner radius 10, and a thumb
        // of radius 20 centred at x 80 when on or x 20 when off.
        float h = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), w / 2);
        float left = getPaddingLeft();
        float top = (getHeight() - h) / 2;
        rect.set(left, top + h / 4, left + w, top + h * 3 / 4);
        paint.setColor(isOn ? 0xFF90CAF9 : (MainApp.isDarkMode ? 0xFF5F5F5F : 0xFFBDBDBD));
        canvas.drawRoundRect(rect, h / 4, h / 4, paint);
        paint.setColor(isOn ? 0xFF1976D2 : (MainApp.isDarkMode ? 0xFFBDBDBD : 0xFFF5F5F5));
        float cx = isOn ? left + w - h / 2 : left + h / 2;
        canvas.drawCircle(cx, top + h / 2, h / 2, paint);
    }
}
