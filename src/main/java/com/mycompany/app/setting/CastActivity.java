package com.mycompany.app.setting;

import android.view.View;
import android.view.Window;

import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;

/**
 * The base of the app's full screens that draw their own bars.
 */
public class CastActivity extends MainActivity {
    /**
     * Gives the status and navigation bars icons that read on the current theme.
     */
    public void updateSystemUi() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(MainApp.isDarkMode ? flags & ~light : flags | light);
    }
}
