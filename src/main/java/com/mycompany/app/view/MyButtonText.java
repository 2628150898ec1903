package com.mycompany.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button with a background colour and a second colour while it is pressed.
 */
public class MyButtonText extends TextView {
    public MyButtonText(Context context) {
        super(context);
    }

    public MyButtonText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        setOnClickListener(null);
    }

    public void setBackgroundColors(int color, int pressColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
        drawable.addState(new int[0], new ColorDrawable(color));
        setBackground(drawable);
    }
}
