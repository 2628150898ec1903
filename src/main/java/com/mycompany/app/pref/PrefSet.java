package com.mycompany.app.pref;

import android.content.Context;

/**
 * Writes one setting at once. The index chooses the store: the Pref class of that position in
 * NAMES, whose static field of the same name as the key holds the value in memory.
 */
public class PrefSet {
    public static final String[] NAMES = {"PrefAlbum", "Pref1", "Pref2", "PrefImage", "PrefList", "PrefMain",
            "PrefPath", "PrefPdf", "PrefRead", "PrefSecret", "PrefSub", "PrefSync", "PrefTts", "PrefVideo",
            "PrefWeb", "PrefZone", "PrefZtwo", "PrefZtri"};

    public static void setBoolean(int index, Context context, String key, boolean value) {
        context.getApplicationContext().getSharedPreferences(NAMES[index], Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply();
    }

    public static void setInt(Context context, int index, int value, String key) {
        context.getApplicationContext().getSharedPreferences(NAMES[index], Context.MODE_PRIVATE).edit()
                .putInt(key, value).apply();
    }

    public static void setString(int index, Context context, String key, String value) {
        context.getApplicationContext().getSharedPreferences(NAMES[index], Context.MODE_PRIVATE).edit()
                .putString(key, value).apply();
    }
}
