package com.mycompany.app.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame (a guide, a control bar) that fades in and out and tells its listener.
 */
public class MyFadeFrame extends FrameLayout {
    public MyFadeListener listener;

    public MyFadeFrame(Context context) {
        super(context);
    }

    /** Fades out, then hides; the listener hears onFadeEnd(false). */
    public void hide() {
        if (listener != null) {
            listener.onFadeStart(false, true);
        }
        animate().cancel();
        animate().alpha(0f).setDuration(200).withEndAction(() -> {
            setVisibility(GONE);
            if (listener != null) {
                listener.onFadeEnd(false);
            }
        }).start();
    }

    public void release() {
        animate().cancel();
        listener = null;
    }

    public void setListener(MyFadeListener listener) {
        this.listener = listener;
    }
}
