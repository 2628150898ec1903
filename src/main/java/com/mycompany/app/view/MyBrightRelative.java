package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layer over the page that lets every touch through but tells its listener of a touch on it
 * (onBodyClick) and of a change of its size (onBodyChange).
 */
public class MyBrightRelative extends RelativeLayout {
    public interface BodyListener {
        void onBodyClick();

        void onBodyChange();
    }

    public BodyListener listener;

    public MyBrightRelative(Context context) {
        super(context);
    }

    public MyBrightRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A touch that starts on the layer is told and then goes on to the page under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onBodyClick();
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (listener != null) {
            listener.onBodyChange();
        }
    }

    public void setBodyListener(BodyListener listener) {
        this.listener = listener;
    }
}
