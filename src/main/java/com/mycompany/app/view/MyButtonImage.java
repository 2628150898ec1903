package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;

/**
 * An image button; it can show a dot that tells something new is set behind it.
 */
public class MyButtonImage extends ImageView {
    public int bgNorColor;
    public Paint bgPaint;
    public int bgPreColor = 0x40808080;
    /** A frame drawn inside the button (0 width: none), inset by its padding. */
    public int lineColor;
    public int lineWidth;
    public Paint linePaint;
    /** Above 0 the normal colour is a circle of this radius (setBgNorRadius). */
    public float bgRadius;
    /** The button's opacity while enabled; a disabled one is shown fainter. */
    public float maxAlpha = 1.0f;
    public boolean noti;
    public Paint notiPaint;

    public MyButtonImage(Context context) {
        super(context);
    }

    public MyButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bgNorColor != 0 && bgRadius > 0) {
            if (bgPaint == null) {
                bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            bgPaint.setColor(bgNorColor);
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, Math.min(bgRadius, getWidth() / 2.0f), bgPaint);
        } else if (bgNorColor != 0) {
            canvas.drawColor(bgNorColor);
        }
        // held down: the pressed colour under the image
        if (isPressed()) {
            canvas.drawColor(bgPreColor);
        }
        super.onDraw(canvas);
        if (lineWidth > 0) {
            if (linePaint == null) {
                linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                linePaint.setStyle(Paint.Style.STROKE);
            }
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(lineWidth);
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom(), linePaint);
        }
        if (noti) {
            if (notiPaint == null) {
                notiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                notiPaint.setColor(0xFFF44336);
            }
            float radius = getWidth() / 10.0f;
            canvas.drawCircle(getWidth() - radius * 2, radius * 2, radius, notiPaint);
        }
    }

    /** Fades the button out; then it is invisible (keeping its place) or gone. */
    public void hideAnim(boolean keepSpace) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        animate().cancel();
        animate().alpha(0).setDuration(200).withEndAction(() -> {
            setVisibility(keepSpace ? INVISIBLE : GONE);
            setAlpha(isEnabled() ? maxAlpha : maxAlpha * 0.4f);
        }).start();
    }

    /** Hides the button, fading it out when animate. */
    public void hideButton(boolean animate) {
        if (animate) {
            hideAnim(false);
        } else {
            animate().cancel();
            setVisibility(GONE);
        }
    }

    public void release() {
        notiPaint = null;
        setOnClickListener(null);
    }

    /** The colours drawn under the image: normally and while pressed. */
    public void setBgColors(int color, int pressColor) {
        bgNorColor = color;
        bgPreColor = pressColor;
        invalidate();
    }

    public void setBgNorColor(int color) {
        bgNorColor = color;
        invalidate();
    }

    /** Draws the normal colour as a circle (a round button) of radius instead of filling the view. */
    public void setBgNorRadius(float radius) {
        bgRadius = radius;
        invalidate();
    }

    public void setBgPreColor(int color) {
        bgPreColor = color;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? maxAlpha : maxAlpha * 0.4f);
    }

    /**
     * Insets the image (and the frame) by inset on every side; with round, the pressed colour
     * keeps to a round shape.
     */
    public void setInset(int inset, boolean round) {
        setPadding(inset, inset, inset, inset);
        if (round) {
            setBackgroundResource(MainApp.isDarkMode ? R.drawable.selectable_round_dark : R.drawable.selectable_round);
        }
    }

    public void setLineStroke(int color, int width) {
        lineColor = color;
        lineWidth = width;
        invalidate();
    }

    public void setMaxAlpha(float alpha) {
        maxAlpha = alpha;
        setAlpha(isEnabled() ? alpha : alpha * 0.4f);
    }

    public void setNoti(boolean noti) {
        if (this.noti != noti) {
            this.noti = noti;
            invalidate();
        }
    }

    /** Shows the button, fading it in. */
    public void showAnim() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setAlpha(0);
            setVisibility(VISIBLE);
        }
        animate().alpha(isEnabled() ? maxAlpha : maxAlpha * 0.4f).setDuration(200).start();
    }
}
