package com.mycompany.app.dialog;

import java.util.Locale;

/**
 * Speech settings.
 */
public class DialogSetTts {
    /**
     * A speech rate or pitch as shown on its seek row: the bar's middle is the normal value 1.0,
     * its ends 0.1 and 2.0 (or as far as the bar reaches).
     */
    public static String getValueText(int progress, int max) {
        float value = max <= 0 ? 1.0f : Math.max(0.1f, 2.0f * progress / max);
        return String.format(Locale.US, "%.1f", value);
    }
}
