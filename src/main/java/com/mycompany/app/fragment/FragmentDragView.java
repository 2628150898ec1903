package com.mycompany.app.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a screen whose rows can be put in another order (MainDragAdapter's rows).
 */
public class FragmentDragView extends ListView {
    public FragmentDragView(Context context) {
        super(context);
    }

    public FragmentDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
