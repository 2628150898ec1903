/*
 * An ImageView for a dialog row whose release sets the drawable to null, so the row no longer
 * holds its image.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image inside a dialog's row.
 */
public class MyLineImage extends ImageView {
    public MyLineImage(Context context) {
        super(context);
    }

    public MyLineImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        setImageDrawable(null);
    }
}
