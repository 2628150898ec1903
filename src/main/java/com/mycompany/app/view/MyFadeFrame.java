package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that fades in and out, such as a guide over a screen.
 */
public class MyFadeFrame extends FrameLayout {
    public final MyFade fade = new MyFade(this);

    public MyFadeFrame(Context context) {
        super(context);
    }

    public MyFadeFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        fade.fade(false, true);
    }

    public void release() {
        fade.release();
    }

    public void setListener(MyFadeListener listener) {
        fade.listener = listener;
    }

    public void show() {
        fade.fade(true, true);
    }
}
