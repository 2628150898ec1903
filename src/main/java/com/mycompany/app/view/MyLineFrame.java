package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A list row that can be tapped, holding its views in a frame.
 */
public class MyLineFrame extends FrameLayout {
    public MyLineFrame(Context context) {
        super(context);
    }

    public MyLineFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
