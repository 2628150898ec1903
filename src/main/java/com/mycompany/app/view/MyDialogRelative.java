/*
 * Holds a dialog's content. It can clip itself to an outline rounded only at the top and places
 * its window at the bottom. While loading, it shows a centred spinner and takes every touch so
 * nothing under it reacts. The spinner is made on the first setLoading(true) and is afterwards
 * only shown or hidden.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mycompany.app.main.MainApp;

/**
 * The root of a bottom dialog: top corners rounded when asked; while loading, a spinner covers it
 * and touches go no further.
 */
public class MyDialogRelative extends RelativeLayout {
    public boolean roundUp;
    public boolean loading;
    public ProgressBar loadView;
    public Window window;

    public MyDialogRelative(Context context) {
        super(context);
    }

    public MyDialogRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While loading, intercepting takes the touch from the children and onTouchEvent consumes
        // it.
        return loading || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return loading || super.onTouchEvent(event);
    }

    public void release() {
        window = null;
        loadView = null;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Made once and kept; later calls only switch its visibility below, so repeated loads add
        // no second spinner.
        if (loading && loadView == null) {
            loadView = new ProgressBar(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(loadView, params);
        }
        if (loadView != null) {
            loadView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    public void setRoundUp(boolean roundUp) {
        this.roundUp = roundUp;
        if (!roundUp) {
            setClipToOutline(false);
            return;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int radius = Math.round(MainApp.cornerRadius);
                // The rect runs radius past the bottom, so its lower corners fall outside the view
                // and are clipped away. With radius 16 on a 400 px view, the rect ends at 416 and
                // only the top corners show rounded.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + radius, radius);
            }
        });
        setClipToOutline(true);
    }

    /**
     * The window the layout is shown in, which the layout keeps its gravity for (a dialog opened
     * over it may have moved it).
     */
    public void setWindow(Window window) {
        this.window = window;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
