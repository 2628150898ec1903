/*
 * Passes every size change from layout to the listener set by setListener, after ImageView has
 * handled it.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mycompany.app.image.ImageSizeListener;

/**
 * An image view that tells its listener each new size it is laid out at.
 */
public class MySizeImage extends ImageView {
    public ImageSizeListener sizeListener;

    public MySizeImage(Context context) {
        super(context);
    }

    public MySizeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ImageSizeListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, size changes go unreported; the listener gets this view and the
        // new width and height, not the old ones.
        if (sizeListener != null) {
            sizeListener.onSizeChanged(this, w, h);
        }
    }
}
