package com.mycompany.app.pref;

/**
 * Browser settings.
 */
public class PrefWeb {
    public static String homePage = "file:///android_asset/shortcut.html";
}
