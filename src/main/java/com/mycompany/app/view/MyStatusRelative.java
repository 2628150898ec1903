package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.RelativeLayout;

/**
 * The root of a screen whose colour is also given to the status bar.
 */
public class MyStatusRelative extends RelativeLayout {
    public int statusColor;

    public MyStatusRelative(Context context) {
        super(context);
    }

    public MyStatusRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatusColor(Window window, int color) {
        statusColor = color;
        setBackgroundColor(color);
        setWindow(window);
    }

    /**
     * Gives the window's status and navigation bars this view's colour again, such as after a
     * dialog changed them.
     */
    public void setWindow(Window window) {
        if (window != null && statusColor != 0) {
            window.setStatusBarColor(statusColor);
            window.setNavigationBarColor(statusColor);
        }
    }
}
