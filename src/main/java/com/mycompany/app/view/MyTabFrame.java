package com.mycompany.app.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The strip of a sub-tab bar; closed once the bar is on its way out.
 */
public class MyTabFrame extends LinearLayout {
    public boolean closed;

    public MyTabFrame(Context context) {
        super(context);
    }
}
