package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A control layer that fades in and out; with auto hide on, it hides itself a while after it
 * was shown.
 */
public class MyFadeRelative extends RelativeLayout {
    /** Told when the layer shows (true) or hides (false). */
    public interface VisibleListener {
        void onStateChanged(boolean isVisible);
    }

    public final MyFade fade = new MyFade(this);
    public final Runnable hideRunnable = () -> hide(true);
    public boolean autoHide = true;
    /** How long the layer stays after it showed or was last touched, in ms. */
    public int showTime = 3000;
    public VisibleListener visibleListener;

    public MyFadeRelative(Context context) {
        super(context);
    }

    public MyFadeRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide(boolean animate) {
        removeCallbacks(hideRunnable);
        fade.fade(false, animate);
        if (visibleListener != null) {
            visibleListener.onStateChanged(false);
        }
    }

    public void release() {
        removeCallbacks(hideRunnable);
        fade.release();
        visibleListener = null;
    }

    public void scheduleHide() {
        removeCallbacks(hideRunnable);
        if (autoHide && getVisibility() == VISIBLE) {
            postDelayed(hideRunnable, showTime);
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

    public void setShowTime(int time) {
        showTime = time;
    }

    public void setVisibleListener(VisibleListener listener) {
        visibleListener = listener;
    }

    public void show() {
        fade.fade(true, true);
        scheduleHide();
        if (visibleListener != null) {
            visibleListener.onStateChanged(true);
        }
    }
}
