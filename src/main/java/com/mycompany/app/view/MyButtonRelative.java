package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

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

    public void setBgNorColor(int color) {
        setBackgroundColor(color);
    }
}
