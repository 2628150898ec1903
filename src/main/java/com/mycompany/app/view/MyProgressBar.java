package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar filled to the progress (0 to max, 100 unless set: a page load), hidden once
 * finished.
 */
public class MyProgressBar extends View {
    public Paint barPaint = new Paint();
    public boolean isFinished = true;
    public boolean skipDraw;
    public int max = 100;
    public int progress;

    public MyProgressBar(Context context) {
        super(context);
        barPaint.setColor(0xFF1E66C8);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xFF1E66C8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isFinished && !skipDraw) {
            canvas.drawRect(0, 0, getWidth() * progress / (float) Math.max(1, max), getHeight(), barPaint);
        }
    }

    public float getProgress() {
        return progress;
    }

    public void release() {
        isFinished = true;
    }

    /**
     * The bar's colour and the colour behind it.
     */
    public void setColors(int barColor, int backColor) {
        barPaint.setColor(barColor);
        setBackgroundColor(backColor);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float value) {
        setProgress(Math.round(value));
    }

    /**
     * Stops drawing the bar (a finished load) until it is turned on again.
     */
    public void setSkipDraw(boolean skip) {
        skipDraw = skip;
        invalidate();
    }

    public void setProgress(int value) {
        progress = Math.max(0, Math.min(max, value));
        isFinished = progress >= max;
        setVisibility(isFinished ? GONE : VISIBLE);
        invalidate();
    }
}
