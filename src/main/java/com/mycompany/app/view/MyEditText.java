package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A text field of the app's dialogs.
 */
public class MyEditText extends EditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        setOnEditorActionListener(null);
    }
}
