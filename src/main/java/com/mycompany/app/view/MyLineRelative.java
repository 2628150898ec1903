package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A row of a dialog that holds its views side by side.
 */
public class MyLineRelative extends RelativeLayout {
    public MyLineRelative(Context context) {
        super(context);
    }

    public MyLineRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        setOnClickListener(null);
    }
}
