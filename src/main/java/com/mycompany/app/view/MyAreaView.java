package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Marks over a zoomed picture the part that will be kept: where the picture's drawn rect and the
 * view overlap, outlined, the rest dimmed.
 */
public class MyAreaView extends View {
    public boolean initDone;
    public boolean fullMode;
    public Paint areaPaint;
    public Paint linePaint;
    public RectF areaRect;
    public int viewWidth;
    public int viewHeight;

    public MyAreaView(Context context) {
        this(context, null);
    }

    public MyAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        areaPaint = new Paint();
        areaPaint.setColor(0x80000000);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xFFFFFFFF);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        areaRect = new RectF();
    }

    /** With full mode the area may reach the whole view, else it keeps a margin. */
    public void setFullMode(boolean full) {
        fullMode = full;
    }

    /**
     * The view's size (the picture's own size, and the drawn size, are given for a first rect
     * until the zoom reports one).
     */
    public void setSize(int width, int height, int imageWidth, int imageHeight, int drawWidth, int drawHeight,
                        boolean keep) {
        viewWidth = width;
        viewHeight = height;
        if (!keep && imageWidth > 0 && imageHeight > 0) {
            float scale = Math.min((float) drawWidth / imageWidth, (float) drawHeight / imageHeight);
            float w = imageWidth * scale, h = imageHeight * scale;
            setRect2(new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2));
        }
        initDone = true;
    }

    /** The picture's drawn rect: the area is its part inside the view. */
    public void setRect2(RectF rect) {
        if (areaRect == null || rect == null) {
            return;
        }
        int margin = fullMode ? 0 : Math.round(linePaint.getStrokeWidth());
        areaRect.set(Math.max(rect.left, margin), Math.max(rect.top, margin),
                Math.min(rect.right, (viewWidth > 0 ? viewWidth : getWidth()) - margin),
                Math.min(rect.bottom, (viewHeight > 0 ? viewHeight : getHeight()) - margin));
        invalidate();
    }

    public boolean hasArea() {
        return areaRect != null && areaRect.width() > 0 && areaRect.height() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!initDone || !hasArea() || areaPaint == null) {
            return;
        }
        float w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, areaRect.top, areaPaint);
        canvas.drawRect(0, areaRect.bottom, w, h, areaPaint);
        canvas.drawRect(0, areaRect.top, areaRect.left, areaRect.bottom, areaPaint);
        canvas.drawRect(areaRect.right, areaRect.top, w, areaRect.bottom, areaPaint);
        canvas.drawRect(areaRect, linePaint);
    }
}
