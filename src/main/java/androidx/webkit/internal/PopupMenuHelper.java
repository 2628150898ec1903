package androidx.webkit.internal;

import android.os.Build;
import android.widget.PopupMenu;

/**
 * A helper the app's code calls under this name.
 */
public class PopupMenuHelper {
    /** Shows the icons of the popup's items beside their titles. */
    public static void showIcons(PopupMenu popupMenu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
    }
}
