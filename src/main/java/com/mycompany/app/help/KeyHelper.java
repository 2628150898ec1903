package com.mycompany.app.help;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root view to tell when the soft keyboard shows, hides or changes size: the
 * visible part of the window shrinks by more than a quarter of the screen while it is up.
 */
public class KeyHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyHelperListener {
        void onKeyboardShown();

        void onKeyboardHidden();

        void onKeyboardChanged();
    }

    public final View rootView;
    public KeyHelperListener listener;
    public boolean shown;
    public int keyHeight;

    public KeyHelper(View rootView, KeyHelperListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void onGlobalLayout() {
        if (listener == null) {
            return;
        }
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int screen = rootView.getRootView().getHeight();
        int height = screen - frame.bottom;
        boolean up = screen > 0 && height > screen / 4;
        if (up != shown) {
            shown = up;
            keyHeight = height;
            if (up) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        } else if (up && height != keyHeight) {
            keyHeight = height;
            listener.onKeyboardChanged();
        }
    }

    public void release() {
        listener = null;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
