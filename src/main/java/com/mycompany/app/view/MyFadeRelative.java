package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A control layer that fades in and out; with auto hide on, it hides itself a while after it
 * was shown.
 */
public class MyFadeRelative extends RelativeLayout {
    public final MyFade fade = new MyFade(this);
    public final Runnable hideRunnable = () -> hide(true);
    public boolean autoHide = true;

    public MyFadeRelative(Context context) {
        super(context);
    }

    public MyFadeRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide(boolean animate) {
        removeCallbacks(hideRunnable);
        fade.fade(false, animate);
    }

    public void release() {
        removeCallbacks(hideRunnable);
        fade.release();
    }

    public void scheduleHide() {
        removeCallbacks(hideRunnable);
        if (autoHide && getVisibility() == VISIBLE) {
            postDelayed(hideRunnable, 3000);
        }
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        if (autoHide) {
            scheduleHide();
        } else {
            removeCallbacks(hideRunnable);
        }
    }

    public void setListener(MyFadeListener listener) {
        fade.listener = listener;
    }

    public void show() {
        fade.fade(true, true);
        scheduleHide();
    }
}
