package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The header bar of a list screen: its buttons and title; the search bar is laid over it.
 */
public class MyHeaderView extends RelativeLayout {
    public MyHeaderView(Context context) {
        super(context);
    }

    public MyHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
