/*
 * Keeps two matrices: a base matrix that fits the image to the view by the chosen scale type, and
 * a supplementary matrix that holds the user's zoom and pan. Their product is what the view draws.
 * Touches go first to the scale detector, then to the gesture detector. Each change to the
 * supplementary matrix goes through checkBounds and then apply, which pushes the drawn matrix to
 * the view and reports the drawn rect to the listener. update must run once the view has a
 * drawable and a size, or the base matrix stays identity.
 */
package com.mycompany.app.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch, double-tap and drag zoom for an ImageView: the image is fitted by its scale type, then
 * scaled between 1x and 4x around the touch point and moved within the view.
 */
public class ZoomImageAttacher implements View.OnTouchListener {
    /**
     * Upper bound for the supplementary matrix's scale; zoomBy clamps the lower bound to 1, the
     * fitted size.
     */
    public static final float MAX_SCALE = 4f;

    public ImageView mImageView;
    public ImageView.ScaleType mScaleType;
    /**
     * Base fit, user zoom and pan, and their product; the product object is reused by every
     * getDrawMatrix call.
     */
    public final Matrix mBaseMatrix = new Matrix();
    public final Matrix mSuppMatrix = new Matrix();
    public final Matrix mDrawMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect, so each call overwrites the rect an earlier call returned.
     */
    public final RectF mDisplayRect = new RectF();
    public AttacherListener mListener;
    private final GestureDetector mGesture;
    private final ScaleGestureDetector mScaleGesture;

    /** Hears taps and each change of the drawn rect. */
    public interface AttacherListener {
        boolean onSingleTap();

        void onLongPress();

        void onTouchEvent(MotionEvent event, boolean isRelease);

        boolean onDoubleTap();

        void onMatrixChanged(RectF rect, boolean isScroll);
    }

    /** Fitted into the view whole, telling the listener of each change. */
    public ZoomImageAttacher(ImageView imageView, AttacherListener listener) {
        this(imageView, ImageView.ScaleType.FIT_CENTER);
        mListener = listener;
    }

    public ZoomImageAttacher(ImageView imageView, ImageView.ScaleType scaleType) {
        mImageView = imageView;
        mScaleType = scaleType;
        // The view now draws through setImageMatrix; the requested scale type survives only in
        // mScaleType, which update reads.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        mGesture = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector go on to report scrolls and double
                // taps for the gesture.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null && mListener.onDoubleTap()) {
                    return true;
                }
                // The 1.01 margin absorbs float error. Zoomed in, a double tap returns to 1x; at
                // 1x it zooms 2.5 times around the tap point.
                if (getScale() > 1.01f) {
                    resetZoom();
                } else {
                    zoomBy(2.5f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At the fitted size a drag is not consumed, so it is left to the parent.
                if (getScale() <= 1.01f) {
                    return false;
                }
                // The distances are previous minus current position, so they are negated to move
                // the image with the finger.
                mSuppMatrix.postTranslate(-dx, -dy);
                checkBounds();
                apply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    mListener.onLongPress();
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null && mListener.onSingleTap()) {
                    return true;
                }
                // With no listener, or a listener that does not take the tap, it falls back to the
                // view's own click.
                return mImageView != null && mImageView.performClick();
            }
        });
        mScaleGesture = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event; zoomBy multiplies it into
                // the current scale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    private void apply() {
        if (mImageView != null) {
            mImageView.setImageMatrix(getDrawMatrix());
            if (mListener != null) {
                mListener.onMatrixChanged(getDisplayRect(getDrawMatrix()), false);
            }
        }
    }

    /** Stops a moving image; this attacher moves only while touched, so nothing keeps moving. */
    public void cancelFling() {
    }

    /** Keeps the zoomed image over the view: no empty edge where the image is large enough. */
    public void checkBounds() {
        if (mImageView == null) {
            return;
        }
        // Per axis, an image no larger than the view is centred; a larger one is pulled back so it
        // leaves no gap. For a view 1000 wide and a rect 800 wide with left 50, dx is (200 / 2) -
        // 50 = 50. This only changes the supplementary matrix, so the caller must apply.
        RectF rect = getDisplayRect(getDrawMatrix());
        float vw = mImageView.getWidth(), vh = mImageView.getHeight();
        float dx = 0, dy = 0;
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }

    /** Zooms so the image fills the view's width, its top at the view's top. */
    public void fitZoom() {
        mSuppMatrix.reset();
        RectF rect = getDisplayRect(getDrawMatrix());
        if (mImageView != null && rect.width() > 0) {
            // The scale fills the width but never goes below 1; a 500-wide rect in a 1000-wide
            // view gives 2.
            float scale = Math.max(1f, mImageView.getWidth() / rect.width());
            mSuppMatrix.postScale(scale, scale, rect.left, rect.top);
            // The rect is mapped again after scaling so the image's new top can be moved to the
            // view's top.
            mSuppMatrix.postTranslate(0, -getDisplayRect(getDrawMatrix()).top);
            checkBounds();
        }
        apply();
    }

    public RectF getDisplayRect(Matrix matrix) {
        // With no view or no drawable the rect is empty.
        Drawable d = mImageView == null ? null : mImageView.getDrawable();
        if (d == null) {
            mDisplayRect.setEmpty();
        } else {
            mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(mDisplayRect);
        }
        return mDisplayRect;
    }

    public Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Only X is read, because every scale here is uniform; it measures zoom relative to the
        // fitted base.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a drawable the touch is not consumed.
        if (mImageView == null || mImageView.getDrawable() == null) {
            return false;
        }
        if (mListener != null) {
            int action = event.getActionMasked();
            // isRelease is true only on up or cancel.
            mListener.onTouchEvent(event, action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        }
        mScaleGesture.onTouchEvent(event);
        boolean handled = mGesture.onTouchEvent(event);
        // While zoomed the image keeps the drag, so a pager around it does not turn the page.
        if (view.getParent() != null) {
            // A second finger also blocks the parent, so a pinch started at 1x is not taken by it.
            view.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        // The touch is consumed if a detector handled it, the image is zoomed, or a pinch is under
        // way.
        return handled || getScale() > 1.01f || mScaleGesture.isInProgress();
    }

    public void release() {
        mListener = null;
        if (mImageView != null) {
            mImageView.setOnTouchListener(null);
            // After release, every method that checks mImageView returns early or works on an
            // empty rect.
            mImageView = null;
        }
    }

    public void resetZoom() {
        mSuppMatrix.reset();
        apply();
    }

    /** Fits the image into the view again (after a new image or a new size) at 1x. */
    public void update() {
        Drawable d = mImageView == null ? null : mImageView.getDrawable();
        mBaseMatrix.reset();
        // A drawable with no positive intrinsic size leaves the base matrix at identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float vw = mImageView.getWidth(), vh = mImageView.getHeight();
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // CENTER_CROP takes the larger ratio to fill the view; every other type takes the
            // smaller ratio to fit. A 500x500 image in a 1000x2000 view scales by 2 and shifts
            // down by 500.
            float scale = mScaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(vw / dw, vh / dh)
                    : Math.min(vw / dw, vh / dh);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
        }
        // Clears the user's zoom and pan and applies the new base fit.
        resetZoom();
    }

    public void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        // At scale 3 with factor 2, the target clamps to 4, so the post-scale is 4/3 around the
        // focus point.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        mSuppMatrix.postScale(target / scale, target / scale, x, y);
        checkBounds();
        apply();
    }
}
