package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mycompany.app.image.ImageSizeListener;

/**
 * An image view that reports its size to a listener whenever it changes.
 */
public class MyRoundImage extends ImageView {
    public ImageSizeListener listener;

    public MyRoundImage(Context context) {
        this(context, null);
    }

    public MyRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        listener = null;
        setImageDrawable(null);
    }

    /** A plain icon on a background colour, shown until (or instead of) a loaded picture. */
    public void setBgIcon(int color, int resId) {
        setBackgroundColor(color);
        setScaleType(ScaleType.CENTER);
        setImageResource(resId);
    }

    public void setListener(ImageSizeListener listener) {
        this.listener = listener;
    }

    public void updateLayout() {
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(this, w, h);
        }
    }
}
