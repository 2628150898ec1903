package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that fades in and out, such as the picture of an empty list.
 */
public class MyFadeImage extends ImageView {
    public final MyFade fade = new MyFade(this);

    public MyFadeImage(Context context) {
        super(context);
    }

    public MyFadeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        fade.fade(false, true);
    }

    public void release() {
        fade.release();
    }

    public void show() {
        fade.fade(true, true);
    }
}
