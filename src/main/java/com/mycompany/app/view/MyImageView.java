/*
 * One image page that shows a bitmap through a ZoomImageAttacher, which is refreshed whenever the
 * drawable or the view size changes so that its scale fits the current bounds. When no drawable is
 * set and viewState is not 0, onDraw writes a grey centred text instead: the load-failure string
 * for state 1, otherwise stateText or the list-end string. Clicks with no listener of their own
 * pass to parentView, and new bitmaps can fade in over 200 ms.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mycompany.app.R;
import com.mycompany.app.zoom.ZoomImageAttacher;

/**
 * One page of the image viewer: the image fitted to the view, zoomed by pinch or double tap, or a
 * text in its place (state 1 the image failed to load, state 2 the name of the next entry).
 */
public class MyImageView extends ImageView {
    public final int direction;
    public boolean fitToScreen = true;
    public boolean isFullSize;
    public boolean isReverse;
    public boolean sizeFixed;
    public int zoomMode;
    public ViewGroup parentView;
    public ZoomImageAttacher attacher;
    public int imageWidth;
    public int imageHeight;
    public int viewState;
    public String stateText;
    public boolean preProcess;
    public boolean fadeIn;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** direction 1 left to right, 2 right to left. */
    public MyImageView(Context context, int direction) {
        super(context);
        this.direction = direction;
        attacher = new ZoomImageAttacher(this, ScaleType.FIT_CENTER);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // A text size of 18 scaled by display density, so 18 dp; on a density 2 screen it is 36
        // px.
        mPaint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text is drawn only over an empty view, so a loaded drawable hides any state text.
        if (viewState == 0 || getDrawable() != null) {
            return;
        }
        String text = viewState == 1 ? getContext().getString(R.string.image_load_fail)
                : TextUtils.isEmpty(stateText) ? getContext().getString(R.string.list_end) : stateText;
        mPaint.setColor(Color.GRAY);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public boolean performClick() {
        // A view with no click listener of its own forwards the click to parentView and returns
        // that result.
        if (!hasOnClickListeners() && parentView != null) {
            return parentView.performClick();
        }
        return super.performClick();
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (fadeIn && bitmap != null) {
            // Alpha is reset to 0 before animating to 1, so each new non-null bitmap fades in from
            // invisible; a null bitmap just clears the view.
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            // fitToScreen chooses FIT_CENTER, which shows the whole image; otherwise CENTER_CROP
            // fills the view and crops the overflow.
            attacher.mScaleType = fitToScreen ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP;
            attacher.update();
        }
    }

    /** The size of the image this view will show, known before it loads. */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void setPreProcess(boolean preProcess) {
        this.preProcess = preProcess;
    }

    public void setViewState(int state, String text) {
        viewState = state;
        stateText = text;
        invalidate();
    }
}
