package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button whose background takes the pressed colour while it is held.
 */
public class MyButtonImage extends ImageView {
    public int bgPreColor = 0x40808080;

    public MyButtonImage(Context context) {
        this(context, null);
    }

    public MyButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgPreColor(int color) {
        bgPreColor = color;
        invalidate();
    }

    public void release() {
        setOnClickListener(null);
        setImageDrawable(null);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isPressed()) {
            canvas.drawColor(bgPreColor);
        }
        super.onDraw(canvas);
    }
}
