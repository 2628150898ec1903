/*
 * Shows a picture fitted to the view and lets the user frame part of it. onLayout works out where
 * the picture sits on screen (bitmapRect) and resets the frame to cover it. onTouchEvent moves the
 * frame or its edges and passes each result through setCropRect, which clips it to the picture.
 * onDraw shades everything outside the frame and draws its border, thirds guides and two corner
 * marks, and getCroppedImage maps the frame back into the bitmap's pixels. Until a layout with a
 * sized drawable, initialized stays false, and the view neither draws the frame nor takes touches.
 */
package com.mycompany.app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture with a crop frame over it: the frame starts around the whole picture (initRect), its
 * edges and corners are dragged, a drag inside moves it; getCroppedImage cuts the framed part out
 * of the picture.
 */
public class CropImageView extends ImageView {
    public boolean initialized;
    public Paint borderPaint;
    public Paint guidePaint;
    public Paint cornerPaint;
    public Paint surroundPaint;
    /**
     * Frame as first laid out, in view coordinates; it changes only when setCropRect is called
     * with reset.
     */
    public RectF initRect;
    /**
     * Where the picture is drawn, in view coordinates with padding included.
     */
    public RectF bitmapRect;
    public RectF cropRect;
    /**
     * Set at each ACTION_DOWN and read by the moves that follow it.
     */
    public int dragEdges;
    /**
     * Previous touch point, so each move applies only the step since the last event.
     */
    public float lastX;
    public float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint = newPaint(0xFFFFFFFF, 2 * density);
        guidePaint = newPaint(0x80FFFFFF, density);
        cornerPaint = newPaint(0xFFFFFFFF, 4 * density);
        surroundPaint = new Paint();
        surroundPaint.setColor(0x99000000);
    }

    private static Paint newPaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }

    /** The frame, kept inside the picture; with reset it also becomes the frame to go back to. */
    public void setCropRect(RectF rect, boolean reset) {
        if (rect == null) {
            return;
        }
        cropRect = new RectF(rect);
        // intersect clips the frame to the picture. With no overlap at all, the frame becomes the
        // whole picture rather than an empty rect.
        if (bitmapRect != null && !cropRect.intersect(bitmapRect)) {
            cropRect.set(bitmapRect);
        }
        if (reset) {
            initRect = new RectF(cropRect);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        // The drawable's bounds mapped through the FIT_CENTER image matrix give its on-screen
        // rectangle. The matrix leaves out padding, hence the offset.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        // The frame resets only on the first layout or when the picture's place changes, as after
        // a size change or a new drawable, so ordinary relayouts keep the user's frame.
        if (!initialized || !rect.equals(bitmapRect)) {
            bitmapRect = rect;
            setCropRect(rect, true);
            initialized = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized || cropRect == null || surroundPaint == null) {
            return;
        }
        float w = getWidth(), h = getHeight();
        RectF r = cropRect;
        // Four shaded bands: full width above and below the frame, then left and right of it
        // between its top and bottom, so no area is shaded twice.
        canvas.drawRect(0, 0, w, r.top, surroundPaint);
        canvas.drawRect(0, r.bottom, w, h, surroundPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, surroundPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, surroundPaint);
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, guidePaint);
            canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, guidePaint);
        }
        canvas.drawRect(r, borderPaint);
        // Corner marks are an eighth of the shorter side: a 240x160 frame gets 20-pixel marks, at
        // top-left and bottom-right only.
        float c = Math.min(r.width(), r.height()) / 8;
        canvas.drawLine(r.left, r.top, r.left + c, r.top, cornerPaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + c, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right - c, r.bottom, cornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - c, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!initialized || cropRect == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // A 24 dp touch tolerance, 48 pixels at density 2. It is also the smallest width or height
        // an edge drag allows.
        float slop = 24 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 1 left, 2 top, 4 right, 8 bottom; none near an edge moves the whole frame
                dragEdges = (Math.abs(x - cropRect.left) < slop ? 1 : 0) | (Math.abs(y - cropRect.top) < slop ? 2 : 0)
                        | (Math.abs(x - cropRect.right) < slop ? 4 : 0) | (Math.abs(y - cropRect.bottom) < slop ? 8 : 0);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                RectF r = new RectF(cropRect);
                if (dragEdges == 0) {
                    // The step is clamped so the frame stays inside the picture. With a left gap
                    // of 30 and a right gap of 10, a dx of 50 becomes 10 and -50 becomes -30.
                    dx = Math.max(bitmapRect.left - r.left, Math.min(bitmapRect.right - r.right, dx));
                    dy = Math.max(bitmapRect.top - r.top, Math.min(bitmapRect.bottom - r.bottom, dy));
                    r.offset(dx, dy);
                } else {
                    // Each grabbed edge moves by the step but stops slop short of its opposite
                    // edge. A corner grab sets two bits and moves both edges.
                    if ((dragEdges & 1) != 0) r.left = Math.min(r.left + dx, r.right - slop);
                    if ((dragEdges & 2) != 0) r.top = Math.min(r.top + dy, r.bottom - slop);
                    if ((dragEdges & 4) != 0) r.right = Math.max(r.right + dx, r.left + slop);
                    if ((dragEdges & 8) != 0) r.bottom = Math.max(r.bottom + dy, r.top + slop);
                }
                // Clipping to the picture happens here, after the move, with reset false so
                // initRect is kept.
                setCropRect(r, false);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Other actions are consumed so that the rest of the gesture keeps coming to this
                // view.
                return true;
        }
    }

    /** The framed part of the picture, at the picture's own size; null when there is none. */
    public Bitmap getCroppedImage() {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable) || cropRect == null || bitmapRect == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        Matrix inverse = new Matrix();
        // Maps view coordinates onto the bitmap's own pixels, which can differ from the drawable's
        // intrinsic size. For example, a bitmapRect of 500x375 at (100,50) over a 2000x1500 bitmap
        // scales by 4, so a frame (200,150)-(400,300) becomes (400,400)-(1200,1000), an 800x600
        // cut.
        inverse.setRectToRect(bitmapRect, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                Matrix.ScaleToFit.FILL);
        RectF r = new RectF(cropRect);
        inverse.mapRect(r);
        // Rounded and clamped so the cut stays within the bitmap, which createBitmap requires.
        int left = Math.max(0, Math.round(r.left)), top = Math.max(0, Math.round(r.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(r.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(r.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
