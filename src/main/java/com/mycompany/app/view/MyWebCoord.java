package com.mycompany.app.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The layout that holds the page and the bars that scroll with it. Every touch is shown to the
 * touch listener first; when it takes the gesture (a swipe), the page does not get it.
 */
public class MyWebCoord extends CoordinatorLayout {
    /** Told when a page is ready to be drawn for a capture. */
    public interface MyCaptureListener {
        void onCaptured();
    }

    public interface MyTouchListener {
        boolean onTouch(float x, float y, int action);
    }

    public MyTouchListener touchListener;
    public boolean touchTaken;

    public MyWebCoord(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                touchTaken = false;
            }
            boolean taken = touchListener.onTouch(ev.getX(), ev.getY(), action);
            if (taken && !touchTaken && action == MotionEvent.ACTION_MOVE) {
                touchTaken = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (touchTaken) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Readies the page for a capture: its drawing cache off and a fresh layout pass, after which
     * the listener draws it.
     */
    public void captureWebView(android.webkit.WebView view, MyCaptureListener listener) {
        if (view == null || listener == null) {
            return;
        }
        view.setDrawingCacheEnabled(false);
        view.requestLayout();
        view.post(listener::onCaptured);
    }

    public void setTouchListener(MyTouchListener listener) {
        touchListener = listener;
    }
}
