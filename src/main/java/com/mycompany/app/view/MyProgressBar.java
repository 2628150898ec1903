package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin page-load bar: filled to the progress (0 to 100), hidden once finished.
 */
public class MyProgressBar extends View {
    public Paint barPaint = new Paint();
    public boolean isFinished = true;
    /** The value that fills the bar (setProgress scales to it). */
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
        if (!isFinished) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), barPaint);
        }
    }

    public void release() {
    }

    public void setMax(int max) {
        this.max = max > 0 ? max : 100;
    }

    public void setProgress(float value) {
        setProgress(Math.round(value));
    }

    public void setProgress(int value) {
        progress = Math.max(0, Math.min(100, value * 100 / max));
        isFinished = progress >= 100;
        setVisibility(isFinished ? GONE : VISIBLE);
        invalidate();
    }
}
