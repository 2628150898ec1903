package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar filled to the progress (0 to max, 100 unless set: a page load), hidden once
 * finished. Started with startProgress, it runs by itself: it asks its listener every tick
 * whether the work still loads and how far it is (in percent), creeps toward that, and fills up
 * and ends once the work is done.
 */
public class MyProgressBar extends View {
    /**
     * What a running bar asks of its work each tick: the percent reached (0 when unknown, the bar
     * then creeps toward 90) and whether it still loads; onFinish when the bar has filled up.
     */
    public interface MyProgressListener {
        void onFinish();

        int getPercent();

        boolean isLoading();
    }

    public static final long TICK = 100;

    public Paint barPaint = new Paint();
    public int increase = 1;
    public boolean isFinished = true;
    public MyProgressListener listener;
    public int max = 100;
    public boolean mRunning;
    public int progress;
    public boolean skipDraw;
    public final Runnable tickRunnable = this::tick;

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
        removeCallbacks(tickRunnable);
        listener = null;
        mRunning = false;
        isFinished = true;
    }

    /**
     * How many percent a tick adds once the work is done (the bar then fills faster).
     */
    public void setIncrease(int step) {
        increase = Math.max(1, step);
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

    /**
     * Runs the bar from 0 for the listener's work; show makes it visible, step is the percent a
     * tick adds while the work loads.
     */
    public void startProgress(boolean show, int step, MyProgressListener listener) {
        removeCallbacks(tickRunnable);
        this.listener = listener;
        mRunning = true;
        skipDraw = !show;
        increase = Math.max(1, step);
        progress = 0;
        isFinished = false;
        setVisibility(VISIBLE);
        invalidate();
        postDelayed(tickRunnable, TICK);
    }

    public void tick() {
        MyProgressListener target = listener;
        if (!mRunning || target == null) {
            return;
        }
        if (target.isLoading()) {
            int goal = target.getPercent() > 0 ? Math.min(target.getPercent(), 95) : 90;
            if (progress < goal) {
                progress = Math.min(goal, progress + increase);
            }
        } else {
            progress = Math.min(100, progress + Math.max(increase, 10));
        }
        invalidate();
        if (progress < 100) {
            postDelayed(tickRunnable, TICK);
            return;
        }
        mRunning = false;
        isFinished = true;
        setVisibility(GONE);
        target.onFinish();
    }
}
