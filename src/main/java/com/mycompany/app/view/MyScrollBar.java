package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A fast-scroll thumb along one side of a list: it shows while the list moves, and dragging it
 * scrolls the list to the matching item.
 */
public class MyScrollBar extends View {
    public interface ScrollBarListener {
        void onScrollDone();

        int getScrollOffset();

        int getScrollRange();

        int getScrollExtent();

        void onScrollTo(int position);
    }

    public final Runnable hideRunnable = () -> setShown(false);
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ScrollBarListener listener;
    public int preColor;
    public boolean oneItem;
    public boolean posLeft;
    public boolean shown;
    public boolean dragging;
    public int visibleCount;
    public int itemCount;

    public MyScrollBar(Context context) {
        super(context);
    }

    public MyScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getThumbTop() {
        if (listener == null) {
            return 0;
        }
        int scrollable = listener.getScrollRange() - listener.getScrollExtent();
        if (scrollable <= 0) {
            return 0;
        }
        return (getHeight() - getThumbHeight()) * listener.getScrollOffset() / (float) scrollable;
    }

    public float getThumbHeight() {
        return getHeight() / 8.0f;
    }

    public float getThumbWidth() {
        return getWidth() / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) {
            return;
        }
        paint.setColor(dragging ? (preColor != 0 ? preColor : 0xFF1E66C8) : 0xA0808080);
        float left = posLeft ? 0 : getWidth() - getThumbWidth();
        float top = getThumbTop();
        canvas.drawRoundRect(left, top, left + getThumbWidth(), top + getThumbHeight(), 8, 8, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float top = getThumbTop();
                if (!shown || event.getY() < top || event.getY() > top + getThumbHeight()) {
                    return false;
                }
                dragging = true;
                removeCallbacks(hideRunnable);
                setShown(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging && itemCount > 0) {
                    float ratio = event.getY() / Math.max(1, getHeight());
                    int position = Math.round(Math.max(0, Math.min(1, ratio)) * (itemCount - 1));
                    listener.onScrollTo(position);
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    listener.onScrollDone();
                    scheduleHide();
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    /**
     * A touch ended somewhere over the list (not always on the bar): a drag of the thumb ends.
     */
    public void onTouchUp() {
        if (dragging) {
            dragging = false;
            if (listener != null) {
                listener.onScrollDone();
            }
            scheduleHide();
            invalidate();
        }
    }

    /**
     * The thumb's colour while it is held.
     */
    public void setPreColor(int color) {
        preColor = color;
    }

    /** Draws the thumb again where the list now is, then lets it hide. */
    public void refresh() {
        invalidate();
        scheduleHide();
    }

    public void release() {
        removeCallbacks(hideRunnable);
        listener = null;
    }

    /** Back at the list's top: the thumb hides. */
    public void resetScroll() {
        setShown(false);
    }

    public void scheduleHide() {
        removeCallbacks(hideRunnable);
        if (shown && !dragging) {
            postDelayed(hideRunnable, 1500);
        }
    }

    public void setListener(ScrollBarListener listener) {
        this.listener = listener;
    }

    public void setOneItem(boolean oneItem) {
        this.oneItem = oneItem;
    }

    public void setPosLeft(boolean posLeft) {
        this.posLeft = posLeft;
        invalidate();
    }

    /** A touch on the list ended: the thumb hides after a while. */
    public void touchEnd() {
        scheduleHide();
    }

    /** The theme changed: the thumb is drawn again in its colours. */
    public void updateColor() {
        invalidate();
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        invalidate();
    }

    /**
     * The list shows visibleCount of itemCount items: the thumb shows when not all fit, or always
     * in one-item mode.
     */
    /**
     * The content scrolled: the bar shows for a while.
     */
    public void updateScroll(int dx, int dy) {
        setShown(true);
        scheduleHide();
    }

    public void updateItems(int visibleCount, int itemCount) {
        this.visibleCount = visibleCount;
        this.itemCount = itemCount;
        if (oneItem || visibleCount < itemCount) {
            setShown(true);
            scheduleHide();
        }
    }
}
