package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A loading cover: an arc over the screen while something loads.
 */
public class MyCoverView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public MyCoverView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFF2F2F2);
        setVisibility(GONE);
    }

    public void hide(boolean animate) {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 12f;
        mRect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        canvas.drawArc(mRect, 0, 270, false, mPaint);
    }

    public void release() {
        setVisibility(GONE);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
        invalidate();
    }
}
