package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.mycompany.app.main.MainApp;

/**
 * A frame whose top and/or bottom corners are rounded by roundRadius. As a settings row it may
 * draw a thin line under itself.
 */
public class MyRoundItem extends FrameLayout {
    public boolean roundTop;
    public boolean roundBottom;
    public float roundRadius;
    public boolean drawLine;
    /** A list row: rounded as a whole while true (updateRound). */
    public boolean isRound = true;
    public Paint linePaint;

    public MyRoundItem(Context context) {
        super(context);
    }

    public MyRoundItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyRound() {
        if (roundRadius <= 0 || (!roundTop && !roundBottom)) {
            setClipToOutline(false);
            return;
        }
        setOutlineProvider(new RoundOutline());
        setClipToOutline(true);
        invalidateOutline();
    }

    /** Rounds all the row's corners, or none, as isRound says. */
    public void updateRound() {
        roundTop = isRound;
        roundBottom = isRound;
        if (roundRadius <= 0) {
            roundRadius = MainApp.cornerRadius / 2;
        }
        applyRound();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawLine) {
            if (linePaint == null) {
                linePaint = new Paint();
            }
            linePaint.setColor(MainApp.isDarkMode ? 0xFF404040 : 0xFFE0E0E0);
            canvas.drawRect(0, getHeight() - 2, getWidth(), getHeight(), linePaint);
        }
    }

    public void release() {
        setOutlineProvider(null);
    }

    public void setDrawLine(boolean drawLine) {
        if (this.drawLine != drawLine) {
            this.drawLine = drawLine;
            setWillNotDraw(false);
            invalidate();
        }
    }

    /**
     * A settings row's rounding: 1 the top corners, 2 the bottom ones, 3 both, 0 none.
     */
    public void setRound(int round) {
        roundTop = round == 1 || round == 3;
        roundBottom = round == 2 || round == 3;
        roundRadius = MainApp.cornerRadius;
    }

    /** Flashes the row once, to show that its value was just changed. */
    public void showUpdate() {
        setAlpha(0.4f);
        animate().alpha(1.0f).setDuration(400).start();
    }

    public void updateBackground() {
        applyRound();
    }

    class RoundOutline extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            int radius = Math.round(roundRadius);
            // A corner left square is pushed out of the view, so only the chosen edge shows round.
            int top = roundTop ? 0 : -radius;
            int bottom = roundBottom ? view.getHeight() : view.getHeight() + radius;
            outline.setRoundRect(0, top, view.getWidth(), bottom, radius);
        }
    }
}
