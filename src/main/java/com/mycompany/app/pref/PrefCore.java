/*
 * Wraps one SharedPreferences file, picked by index in PrefSet.NAMES, with typed getters and
 * setters. All setters share one editor made on the first put, so a run of puts is stored together
 * by a single apply, which then drops the editor for the next batch. Puts not followed by apply
 * are never written.
 */
package com.mycompany.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One settings store (a SharedPreferences file), read at start and written key by key.
 */
public class PrefCore {
    public final SharedPreferences prefs;
    /**
     * Null until the first put and again after each apply.
     */
    public SharedPreferences.Editor editor;

    public PrefCore(Context context, int index) {
        // An index outside NAMES throws ArrayIndexOutOfBoundsException.
        prefs = context.getApplicationContext().getSharedPreferences(PrefSet.NAMES[index], Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public void setBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    /**
     * In putInt, setLong, putFloat and putString the value comes before the key, unlike setBoolean
     * and the getters.
     */
    public void putInt(int value, String key) {
        edit().putInt(key, value);
    }

    public void setLong(long value, String key) {
        edit().putLong(key, value);
    }

    public void putFloat(float value, String key) {
        edit().putFloat(key, value);
    }

    public void putString(String value, String key) {
        edit().putString(key, value);
    }

    public void apply() {
        // If nothing was put since the last apply, nothing is written.
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
