package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button of a dialog's button row.
 */
public class MyLineText extends TextView {
    public MyLineText(Context context) {
        super(context);
    }

    public MyLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        setOnClickListener(null);
    }
}
