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
 * A settings row: its background is rounded at the top (round 1), the bottom (2), both ends (3)
 * or not at all (0), and a thin line may be drawn under it.
 */
public class MyRoundItem extends FrameLayout {
    public boolean drawLine;
    public int round;
    public final Paint linePaint = new Paint();
    public final float radius;

    public MyRoundItem(Context context) {
        this(context, null);
    }

    public MyRoundItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        radius = 12 * getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                int r = Math.round(radius);
                if (round == 1) {
                    outline.setRoundRect(0, 0, w, h + r, r);
                } else if (round == 2) {
                    outline.setRoundRect(0, -r, w, h, r);
                } else if (round == 3) {
                    outline.setRoundRect(0, 0, w, h, r);
                } else {
                    outline.setRect(0, 0, w, h);
                }
            }
        });
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
        updateBackground();
    }

    public void updateBackground() {
        setClipToOutline(round != 0);
        invalidateOutline();
    }

    /** Flashes the row once, to show that its value was just changed. */
    public void showUpdate() {
        setAlpha(0.4f);
        animate().alpha(1.0f).setDuration(400).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawLine) {
            linePaint.setColor(MainApp.isDarkMode ? 0xFF404040 : 0xFFE0E0E0);
            float y = getHeight() - linePaint.getStrokeWidth() / 2;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
        }
    }
}
