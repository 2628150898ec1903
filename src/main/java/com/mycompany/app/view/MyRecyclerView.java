package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.image.ImageSizeListener;

/**
 * A list that can draw a divider line along its top edge, shown once it is scrolled.
 */
public class MyRecyclerView extends RecyclerView {
    public Paint dividerPaint;
    public boolean showDivider;
    public ImageSizeListener sizeListener;
    /** Rounded edges drawn in roundColor (0 none), of roundSize radius at the top and/or bottom. */
    public int roundColor;
    public boolean roundBottom;
    public float roundSize;
    public boolean roundTop;
    public Paint topPaint;
    public boolean topButton;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (showDivider) {
            if (dividerPaint == null) {
                dividerPaint = new Paint();
                dividerPaint.setColor(0xFF9E9E9E);
            }
            canvas.drawRect(0, 0, getWidth(), 2, dividerPaint);
        }
        if (topButton) {
            if (topPaint == null) {
                topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                topPaint.setColor(0xC01E66C8);
            }
            float radius = getTopRadius();
            canvas.drawCircle(getWidth() - radius * 1.5f, getHeight() - radius * 1.5f, radius, topPaint);
        }
    }

    /** Radius of the round button that scrolls the list back to its top. */
    public float getTopRadius() {
        return 20 * getResources().getDisplayMetrics().density;
    }

    /**
     * Stops the list from handing its scroll to the sheet it sits in (at its top), until
     * enableScroll.
     */
    public void disableScroll() {
        setNestedScrollingEnabled(false);
    }

    public void enableScroll() {
        setNestedScrollingEnabled(true);
    }

    public void hideDivider() {
        if (showDivider) {
            showDivider = false;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onSizeChanged(this, w, h);
        }
    }

    public void hideTopButton() {
        if (topButton) {
            topButton = false;
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (topButton && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float radius = getTopRadius();
            if (Math.hypot(event.getX() - (getWidth() - radius * 1.5f), event.getY() - (getHeight() - radius * 1.5f)) < radius) {
                scrollToPosition(0);
                hideTopButton();
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void release() {
        sizeListener = null;
        clearOnScrollListeners();
        setAdapter(null);
    }

    /**
     * Draws the list's back in color with its rounded edges (0 leaves the back as it is).
     */
    public void setRoundColor(int color, boolean unused) {
        roundColor = color;
        updateRound();
    }

    public void setRoundEdge(boolean top, boolean bottom) {
        roundTop = top;
        roundBottom = bottom;
        updateRound();
    }

    public void setRoundSize(float size) {
        roundSize = size;
        updateRound();
    }

    /**
     * Told each new size of the list, so its owner can fit the columns to it.
     */
    public void setSizeListener(ImageSizeListener listener) {
        sizeListener = listener;
    }

    public void showDivider() {
        if (!showDivider) {
            showDivider = true;
            invalidate();
        }
    }

    public void showTopButton() {
        if (!topButton) {
            topButton = true;
            invalidate();
        }
    }

    public void stopFling() {
        stopScroll();
    }

    private void updateRound() {
        if (roundColor == 0) {
            return;
        }
        float top = roundTop ? roundSize : 0;
        float bottom = roundBottom ? roundSize : 0;
        android.graphics.drawable.GradientDrawable back = new android.graphics.drawable.GradientDrawable();
        back.setColor(roundColor);
        back.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        setBackground(back);
    }
}
