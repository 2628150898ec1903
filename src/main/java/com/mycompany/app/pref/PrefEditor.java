package com.mycompany.app.pref;

/**
 * Colour helpers of the look settings.
 */
public class PrefEditor {
    /** Alpha of the floating buttons' backgrounds. */
    public static final int BG_ALPHA = 200;

    /**
     * The colour with the given alpha (0 to 255).
     */
    public static int applyAlpha(int color, int alpha) {
        return (Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00FFFFFF);
    }
}
