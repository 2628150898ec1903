package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mycompany.app.image.ImageSizeListener;

/**
 * A frame that tells its listener each new size it is laid out at.
 */
public class MySizeFrame extends FrameLayout {
    public ImageSizeListener mListener;

    public MySizeFrame(Context context) {
        super(context);
    }

    public MySizeFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.onSizeChanged(this, w, h);
        }
    }
}
