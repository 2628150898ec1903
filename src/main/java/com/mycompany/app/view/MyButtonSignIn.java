package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mycompany.app.R;

/**
 * The account button: it reads "sign out" while signed in, "sign in" otherwise.
 */
public class MyButtonSignIn extends TextView {
    public MyButtonSignIn(Context context) {
        this(context, null);
    }

    public MyButtonSignIn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignIn(boolean signedIn) {
        setText(signedIn ? R.string.sign_out : R.string.sign_in);
    }
}
