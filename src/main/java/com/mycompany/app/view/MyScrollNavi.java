package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The arrow at a screen edge that grows while a back or forward swipe is pulled; it counts as
 * showing once pulled far enough for the swipe to act.
 */
public class MyScrollNavi extends View {
    public boolean left;
    public boolean rtl;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float offset;
    public float limit;

    public MyScrollNavi(Context context, boolean left) {
        super(context);
        this.left = left;
        paint.setColor(0xCC1E66C8);
        limit = 48 * context.getResources().getDisplayMetrics().density;
    }

    public MyScrollNavi(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xCC1E66C8);
        limit = 48 * context.getResources().getDisplayMetrics().density;
    }

    public void hide() {
        offset = 0;
        setVisibility(GONE);
    }

    /**
     * Which edge the arrow is at (left) and whether the screen reads right to left.
     */
    public void init(boolean rtl, boolean left) {
        this.rtl = rtl;
        this.left = left;
    }

    /**
     * Pulled out at all.
     */
    public boolean isActive() {
        return getVisibility() == VISIBLE && offset > 0;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE && offset >= limit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(offset, limit) / 2;
        float x = left ? radius : getWidth() - radius;
        canvas.drawCircle(x, getHeight() / 2.0f, radius, paint);
    }

    public void release() {
        animate().cancel();
    }

    /**
     * The swipe acted: the arrow fades away.
     */
    public void startAnim() {
        animate().alpha(0).setDuration(200).withEndAction(() -> {
            hide();
            setAlpha(1);
        }).start();
    }

    /**
     * Shows the arrow pulled out by offset pixels.
     */
    public void setOffset(float offset) {
        this.offset = Math.max(0, offset);
        setVisibility(VISIBLE);
        invalidate();
    }
}
