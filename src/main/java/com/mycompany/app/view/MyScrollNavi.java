package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The arrow at a screen edge that grows while a back or forward swipe is pulled; it counts as
 * showing once pulled far enough for the swipe to act.
 */
public class MyScrollNavi extends View {
    public final boolean left;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float offset;
    public float limit;

    public MyScrollNavi(Context context, boolean left) {
        super(context);
        this.left = left;
        paint.setColor(0xCC1E66C8);
        limit = 48 * context.getResources().getDisplayMetrics().density;
    }

    public void hide() {
        offset = 0;
        setVisibility(GONE);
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

    /**
     * Shows the arrow pulled out by offset pixels.
     */
    public void setOffset(float offset) {
        this.offset = Math.max(0, offset);
        setVisibility(VISIBLE);
        invalidate();
    }
}
