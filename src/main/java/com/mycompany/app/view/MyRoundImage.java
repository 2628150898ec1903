package com.mycompany.app.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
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

    /**
     * Shows the icon res on a round background of color.
     */
    public void setBgIcon(int color, int res) {
        ShapeDrawable back = new ShapeDrawable(new OvalShape());
        back.getPaint().setColor(color);
        setBackground(back);
        setImageResource(res);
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
