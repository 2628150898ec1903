/*
 * Builds pressed-state backgrounds for a text button. Each setter replaces the background with a
 * drawable that shows one look while pressed and another otherwise, so the pressed look follows
 * the view's state with no drawing code here.
 */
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

    /** An outlined button: a line of lineColor around it, pressColor inside while pressed. */
    public void setButtonColors(int lineColor, int pressColor) {
        // One dp rounded to whole pixels, and at least 1. At density 2.625 this is 3 px, which
        // gives 12 px corners below.
        int line = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        android.graphics.drawable.GradientDrawable normal = new android.graphics.drawable.GradientDrawable();
        normal.setStroke(line, lineColor);
        normal.setCornerRadius(4 * line);
        android.graphics.drawable.GradientDrawable pressed = new android.graphics.drawable.GradientDrawable();
        pressed.setStroke(line, lineColor);
        pressed.setCornerRadius(4 * line);
        // Only the pressed shape is filled; the normal one is just an outline over whatever lies
        // behind the view.
        pressed.setColor(pressColor);
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry must come first. The list uses the first state that matches, and the
        // empty set at the end matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[0], normal);
        setBackground(drawable);
    }

    public void setBackgroundColors(int color, int pressColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
        drawable.addState(new int[0], new ColorDrawable(color));
        setBackground(drawable);
    }
}
