package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

/**
 * A bar of controls that fades in and out and hides itself a while after the last touch.
 */
public class MyFadeLinear extends LinearLayout {
    /** Told when the bar is shown. */
    public interface MyVisibleListener {
        void onVisible();
    }

    public final MyFade fade = new MyFade(this);
    public final Runnable hideRunnable = () -> hide(true);
    /**
     * The running fade, null when none runs.
     */
    public ViewPropertyAnimator animator;
    public MyVisibleListener visibleListener;

    public MyFadeLinear(Context context) {
        super(context);
        fade.onChange = () -> animator = fade.animator;
    }

    public MyFadeLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        fade.onChange = () -> animator = fade.animator;
    }

    public void hide(boolean animate) {
        removeCallbacks(hideRunnable);
        fade.fade(false, animate);
    }

    public void release() {
        removeCallbacks(hideRunnable);
        fade.release();
        animator = null;
        visibleListener = null;
    }

    public void scheduleHide() {
        removeCallbacks(hideRunnable);
        if (getVisibility() == VISIBLE) {
            postDelayed(hideRunnable, 3000);
        }
    }

    public void show() {
        fade.fade(true, true);
        scheduleHide();
        if (visibleListener != null) {
            visibleListener.onVisible();
        }
    }
}
