package com.mycompany.app.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a tool bar sits in; it lays itself out again when the bars or the keyboard move.
 */
public class MyBarFrame extends FrameLayout {
    public MyBarFrame(Context context) {
        super(context);
    }

    public void refreshPosition() {
        requestLayout();
    }
}
