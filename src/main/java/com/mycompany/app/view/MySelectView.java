package com.mycompany.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A translucent mark laid over the chosen one of several places; it fades in when shown.
 */
public class MySelectView extends View {
    public float maxAlpha = 1.0f;

    public MySelectView(Context context) {
        super(context);
    }

    public MySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideSelect() {
        animate().cancel();
        setVisibility(View.GONE);
    }

    public void setMaxAlpha(float alpha) {
        maxAlpha = alpha;
        setAlpha(alpha);
    }

    /** Shows the mark after the given delay in milliseconds. */
    public void showSelect(long delay) {
        animate().cancel();
        setAlpha(0);
        setVisibility(View.VISIBLE);
        animate().alpha(maxAlpha).setStartDelay(delay).setDuration(200).start();
    }
}
