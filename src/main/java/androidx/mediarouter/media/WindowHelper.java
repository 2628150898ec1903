package androidx.mediarouter.media;

import android.view.Window;

/**
 * Window helper the app outlined here: from API 30 its dialogs lay out edge to edge and pad the
 * content for the keyboard themselves.
 */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void setEdgeToEdge(Window window) {
        if (window != null) {
            window.setDecorFitsSystemWindows(false);
        }
    }
}
