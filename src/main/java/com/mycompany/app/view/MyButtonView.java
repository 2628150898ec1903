/*
 * Paints a flat colour swatch. onDraw fills the view with the normal colour and, while it is
 * pressed, lays the pressed colour over it, so a translucent pressed colour tints the swatch
 * rather than replacing it.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch button: its normal colour, and the pressed colour while it is held.
 */
public class MyButtonView extends View {
    public int bgNorColor;
    public int bgPreColor;

    public MyButtonView(Context context) {
        this(context, null);
    }

    public MyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgNorColor(int color) {
        bgNorColor = color;
        invalidate();
    }

    public void setBgPreColor(int color) {
        bgPreColor = color;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on each press and release so that onDraw's isPressed check sees the new state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgNorColor);
        if (isPressed()) {
            canvas.drawColor(bgPreColor);
        }
    }
}
