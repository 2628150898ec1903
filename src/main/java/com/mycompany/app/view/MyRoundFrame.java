package com.mycompany.app.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame on a rounded background of one colour (an ad card's frame).
 */
public class MyRoundFrame extends FrameLayout {
    public MyRoundFrame(Context context) {
        super(context);
    }

    public MyRoundFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundBg(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }
}
