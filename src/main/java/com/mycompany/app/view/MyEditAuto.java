package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The address field: text set by the app (setAutoText) is told apart from typed text, so it
 * starts no suggestions.
 */
public class MyEditAuto extends MyEditText {
    public boolean autoSet;

    public MyEditAuto(Context context) {
        super(context);
    }

    public MyEditAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoText(String text) {
        autoSet = true;
        setText(text);
        autoSet = false;
    }
}
