package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Covers a screen while it loads: a dimmed layer with a turning arc that takes all touches.
 */
public class MyCoverView extends View {
    public final MyFade fade = new MyFade(this);
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float angle;
    public int color = 0xFF1E66C8;
    public int backColor = 0x40000000;
    public float showAlpha = 1;
    public final Runnable showRunnable = () -> {
        setAlpha(showAlpha);
        show(true);
    };

    public MyCoverView(Context context) {
        super(context);
    }

    public MyCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With the arc's colour (start) and the dimmed layer's (end). */
    public MyCoverView(Context context, int startColor, int endColor) {
        super(context);
        color = startColor;
        backColor = endColor;
    }

    public void hide(boolean animate) {
        removeCallbacks(showRunnable);
        fade.fade(false, animate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backColor);
        float radius = Math.min(getWidth(), getHeight()) / 12.0f;
        float x = getWidth() / 2.0f;
        float y = getHeight() / 2.0f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 4);
        paint.setColor(color);
        canvas.drawArc(x - radius, y - radius, x + radius, y + radius, angle, 270, false, paint);
        angle = (angle + 10) % 360;
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getVisibility() == VISIBLE;
    }

    /** The cover is up (shown, or fading in). */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void release() {
        fade.release();
    }

    /**
     * Rounds the cover's corners by radius pixels.
     */
    public void setRadius(final float radius) {
        setOutlineProvider(new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(View view, android.graphics.Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
    }

    /** The colour laid over the screen (0 leaves it clear). */
    public void setBackColor(int color) {
        backColor = color;
        invalidate();
    }

    /** The arc's colour (light on a dark screen). */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void show(boolean animate) {
        fade.fade(true, animate);
    }

    /** Shows the cover after delay ms (at once for 0), at alpha, unless hidden meanwhile. */
    public void show(boolean animate, float alpha, long delay) {
        removeCallbacks(showRunnable);
        showAlpha = alpha;
        if (delay <= 0) {
            setAlpha(alpha);
            show(animate);
        } else {
            postDelayed(showRunnable, delay);
        }
    }

    /** Shown for a moment to tell that something was done: a quick flash of the cover. */
    public void showDone() {
        removeCallbacks(showRunnable);
        show(false);
    }
}
