package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button; it can show a dot that tells something new is set behind it.
 */
public class MyButtonImage extends ImageView {
    public int bgPreColor = 0x40808080;
    /** The button's opacity while enabled; a disabled one is shown fainter. */
    public float maxAlpha = 1.0f;
    public boolean noti;
    public Paint notiPaint;

    public MyButtonImage(Context context) {
        super(context);
    }

    public MyButtonImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // held down: the pressed colour under the image
        if (isPressed()) {
            canvas.drawColor(bgPreColor);
        }
        super.onDraw(canvas);
        if (noti) {
            if (notiPaint == null) {
                notiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                notiPaint.setColor(0xFFF44336);
            }
            float radius = getWidth() / 10.0f;
            canvas.drawCircle(getWidth() - radius * 2, radius * 2, radius, notiPaint);
        }
    }

    public void release() {
        notiPaint = null;
        setOnClickListener(null);
    }

    public void setBgPreColor(int color) {
        bgPreColor = color;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? maxAlpha : maxAlpha * 0.4f);
    }

    public void setMaxAlpha(float alpha) {
        maxAlpha = alpha;
        setAlpha(isEnabled() ? alpha : alpha * 0.4f);
    }

    public void setNoti(boolean noti) {
        if (this.noti != noti) {
            this.noti = noti;
            invalidate();
        }
    }
}
