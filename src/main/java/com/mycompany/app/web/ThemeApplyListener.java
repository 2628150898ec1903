/*
 * Reapplies the theme and page style after the settings dialog confirms. It refreshes the global
 * dark flags from resources and applies the theme, then either updates darkMode alone or runs at
 * most one style branch, checked in order: style changed, width changed, style option changed.
 */
package com.mycompany.app.web;

import android.content.res.Resources;
import android.text.TextUtils;

import com.mycompany.app.dialog.DialogSetFull;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZtri;

class ThemeApplyListener implements DialogSetFull.DialogApplyListener {
    private final WebViewActivity activity;

    ThemeApplyListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApply() {
        // Captured before MainApp.isSysNight is overwritten, so applyTheme receives the value from
        // before this call.
        boolean sysNightPre = MainApp.isSysNight;
        int orientation = activity.getScreenOrientation();
        Resources resources = activity.getResources();
        MainApp.isDarkMode = MainUtil.isNightMode(resources, true);
        MainApp.isSysNight = MainUtil.isNightMode(resources, false);
        activity.applyTheme(orientation, activity.darkMode, sysNightPre);
        if (MainApp.nightType == 1 && PrefZtri.autoDark && MainApp.isSysNight && !activity.darkApplied) {
            activity.applyDarkWeb();
        }
        boolean isDark = MainUtil.isNightWeb(activity.nightWeb);
        // When the computed dark state differs, only darkMode is updated and no style work is done
        // on this call.
        if (activity.darkMode != isDark) {
            activity.darkMode = isDark;
            return;
        }
        int width = activity.getViewWidth();
        int height = activity.getViewHeight();
        // 웹페이지 스타일 변경 적용
        if (activity.webStyle != PrefWeb.webStyle) {
            activity.webStyle = PrefWeb.webStyle;
            activity.styleWidth = width;
            if (activity.webStyle == 1
                    && !TextUtils.isEmpty(activity.pageUrl) && !activity.pageUrl.startsWith("http://")
                    && !activity.pageUrl.startsWith("file:///")) {
                MainUtil.reloadPage(activity.tabIndex, activity.webView, activity.pageUrl);
            }
            else {
                activity.applyWebStyle(width, height);
            }
        }
        // 화면 크기 변경
        else if (activity.styleWidth != width) {
            activity.styleWidth = width;
            activity.applyWebStyle(width, height);
        }
        else if (activity.styleOption != PrefWeb.styleOption) {
            activity.styleOption = PrefWeb.styleOption;
            if (activity.webStyle == 2 && activity.nightWeb) {
                // Setting lastWidth to width + 1 makes it differ from the current width before
                // applyWebStyle runs, e.g. 1080 gives 1081.
                activity.lastWidth = width + 1;
                activity.applyWebStyle(width, height);
            }
        }
    }
}
