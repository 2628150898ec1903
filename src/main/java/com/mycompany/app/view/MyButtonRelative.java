package com.mycompany.app.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mycompany.app.main.MainApp;

/**
 * A button laid out as a row; its background shows a colour.
 */
public class MyButtonRelative extends RelativeLayout {
    public MyButtonRelative(Context context) {
        super(context);
    }

    public MyButtonRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        setOnClickListener(null);
    }

    /**
     * The button's colours: an outline of the given colour, drawn unless the style is 0 (flat).
     */
    public void setColors(int color, int style) {
        if (style == 0) {
            setBackground(null);
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(MainApp.cornerRadius);
        drawable.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), color);
        setBackground(drawable);
    }

    public void setBgNorColor(int color) {
        setBackgroundColor(color);
    }
}
