/*
 * A horizontal black-to-white gradient bar whose touches set pos, the touch x as a fraction of the
 * width clamped to 0..1, and color, the grey at that fraction. Each touch event redraws the marker
 * line and tells the listener. setPosColor sets both values without notifying the listener.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar to pick from with a finger: type 3 runs from black (position 0) to white (1). The
 * listener hears each position and its colour.
 */
public class MyPaletteView extends View {
    public interface PaletteListener {
        void onColorChanged(float pos, int color);
    }

    public PaletteListener listener;
    public int type;
    public float pos;
    public int color;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyPaletteView(Context context) {
        super(context);
    }

    public MyPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colour at position pos (0 to 1). */
    public static int getColor(float pos) {
        // pos is clamped to 0..1 and scaled to 0..255, then copied into red, green and blue; 0.5
        // gives 128, so 0xFF808080.
        int v = Math.round(255 * Math.max(0f, Math.min(1f, pos)));
        return 0xFF000000 | (v << 16) | (v << 8) | v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, 0xFF000000, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setShader(null);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        // The marker is black on the light half and white on the dark half, so it stands out
        // against the gradient beneath it.
        mPaint.setColor(pos > 0.5f ? 0xFF000000 : 0xFFFFFFFF);
        float x = pos * getWidth();
        canvas.drawLine(x, 0, x, getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a zero width the division gives no usable position, so the event is not consumed.
        if (getWidth() == 0) {
            return false;
        }
        // Every event of a gesture, down, move and up, updates the colour, so dragging tracks the
        // finger.
        pos = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        color = getColor(pos);
        invalidate();
        if (listener != null) {
            listener.onColorChanged(pos, color);
        }
        return true;
    }

    public void release() {
        listener = null;
    }

    public void setListener(PaletteListener listener) {
        this.listener = listener;
    }

    public void setPosColor(float pos, int color) {
        this.pos = pos;
        this.color = color;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
    }
}
