package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A frame whose top and/or bottom corners are rounded by roundRadius.
 */
public class MyRoundItem extends FrameLayout {
    public boolean roundTop;
    public boolean roundBottom;
    public float roundRadius;

    public MyRoundItem(Context context) {
        super(context);
    }

    public MyRoundItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyRound() {
        if (roundRadius <= 0 || (!roundTop && !roundBottom)) {
            setClipToOutline(false);
            return;
        }
        setOutlineProvider(new RoundOutline());
        setClipToOutline(true);
    }

    public void release() {
        setOutlineProvider(null);
    }

    class RoundOutline extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            int radius = Math.round(roundRadius);
            // A corner left square is pushed out of the view, so only the chosen edge shows round.
            int top = roundTop ? 0 : -radius;
            int bottom = roundBottom ? view.getHeight() : view.getHeight() + radius;
            outline.setRoundRect(0, top, view.getWidth(), bottom, radius);
        }
    }
}
