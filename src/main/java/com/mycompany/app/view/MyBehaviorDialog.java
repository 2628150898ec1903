/*
 * A constructor-installed platform callback records each new state into state and expanded, then
 * hands every state change and slide to the app's own callbacks. onLayoutChild pushes the plain
 * fields into the base behavior on every layout, but sets the starting state only once;
 * setCancelable re-derives hideable at any time.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

/**
 * The bottom-sheet behavior of MyDialogBottom. Its state, expanded, skipCollapsed and hideable are
 * plain fields the dialog sets before the first layout; every state change goes to all callbacks,
 * and the sheet is only dragged away while the dialog is cancelable.
 */
public class MyBehaviorDialog<V extends View> extends BottomSheetBehavior<V> {
    /**
     * App-side listener without view arguments; onSlide passes no offset.
     */
    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(int newState);

        public abstract void onSlide();
    }

    public final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();
    public boolean cancelable = true;
    public boolean expanded;
    public boolean hideable = true;
    /**
     * Set on the first layout, so later layouts never reset a state the user has dragged to.
     */
    public boolean laidOut;
    public boolean skipCollapsed;
    public int state = STATE_COLLAPSED;

    public MyBehaviorDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                state = newState;
                expanded = newState == STATE_EXPANDED;
                // Loops over a copy, so a callback may add or remove callbacks while being called.
                for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                    callback.onStateChanged(newState);
                }
            }

            @Override
            public void onSlide(View view, float offset) {
                for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
                    callback.onSlide();
                }
            }
        });
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        setHideable(hideable && cancelable);
        setSkipCollapsed(skipCollapsed);
        if (!laidOut) {
            laidOut = true;
            // Expanded wins over state: expanded true with state STATE_COLLAPSED opens the sheet
            // expanded.
            setState(expanded ? STATE_EXPANDED : state);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // The sheet is hideable only while both flags are true.
        setHideable(hideable && cancelable);
    }
}
