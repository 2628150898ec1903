package com.mycompany.app.web;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a page's video plays in full screen; it knows whether the video can be downloaded.
 */
public class WebVideoFrame extends FrameLayout {
    public boolean videoDown;

    public WebVideoFrame(Context context) {
        super(context);
    }

    public void setVideoDown(boolean down) {
        videoDown = down;
    }
}
