package com.mycompany.app.wview;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * The frame of the cast button (a route button that lists the Cast devices around and connects
 * to the one picked). Docked in a dialog's bar it is not movable.
 */
public class WebCastView extends FrameLayout {
    public final MediaRouteButton castButton;
    public boolean movable = true;

    public WebCastView(Context context) {
        super(context);
        castButton = new MediaRouteButton(context);
        addView(castButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }
}
