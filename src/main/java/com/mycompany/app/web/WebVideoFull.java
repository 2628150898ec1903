package com.mycompany.app.web;

/**
 * The full-screen controls of a page's video.
 */
public class WebVideoFull {
    /**
     * The playback speeds the video players offer, slowest first.
     */
    public static final float[] SPEED_VALUES = {0.25f, 0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};
}
