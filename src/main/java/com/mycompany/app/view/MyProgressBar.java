package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar filled to the progress (0 to max, 100 unless set: a page load), hidden once
 * finished. Started with startProgress, it runs by itself on its listener's work and tells it
 * onFinish once full.
 */
public class MyProgressBar extends View {
    /** Asked while startProgress runs: how far it is (0 to guess) and whether loading goes on. */
    public interface MyProgressListener {
        int getProgress();

        boolean isLoading();

        /** The bar has filled up and hidden (the work is done). */
        default void onFinish() {
        }

        default void onProgressStart() {
        }
    }

    public int barColor = 0xFF1E66C8;
    public Paint barPaint = new Paint();
    public final int defaultColor = 0xFF1E66C8;
    /** How much the bar steps once the work is done (setIncrease). */
    public int increase = 1;
    public boolean isFinished = true;
    /** startProgress is filling the bar. */
    public boolean isRunning;
    public MyProgressListener progressListener;
    public boolean skipDraw;
    public int max = 100;
    public int progress;
    private int runId;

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
        isRunning = false;
        progressListener = null;
    }

    /**
     * The bar's colour and the colour behind it.
     */
    public void setColors(int barColor, int backColor) {
        barPaint.setColor(barColor);
        setBackgroundColor(backColor);
    }

    /**
     * How many percent a step adds once the work is done (the bar then fills faster).
     */
    public void setIncrease(int step) {
        increase = Math.max(1, step);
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

    /**
     * Shows the bar filling by step every 50 ms while the listener is loading (up to 90 of 100),
     * then full and hidden.
     */
    public void startProgress(boolean show, int step, MyProgressListener listener) {
        progressListener = listener;
        isRunning = true;
        max = 100;
        setProgress(0);
        if (listener != null) {
            listener.onProgressStart();
        }
        final int gen = ++runId;
        post(new Runnable() {
            @Override
            public void run() {
                MyProgressListener l = progressListener;
                if (!isRunning || gen != runId) {
                    return;
                }
                if (l == null || !l.isLoading() && progress >= 30) {
                    isRunning = false;
                    setProgress(max);
                    if (l != null) {
                        l.onFinish();
                    }
                    return;
                }
                int value = l.getProgress();
                setProgress(value > 0 ? value : Math.min(90, progress + Math.max(1, step)));
                if (show) {
                    setVisibility(VISIBLE);
                }
                postDelayed(this, 50);
            }
        });
    }
}
