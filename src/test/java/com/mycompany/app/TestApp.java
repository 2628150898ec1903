package com.mycompany.app;

import android.content.Context;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefSet;

/**
 * The app as the tests start it (robolectric.properties names it): MainApp, with its filter-list
 * setting pointed at a closed loopback port before the settings are read, so that the default
 * filter lists the browser seeds at its first start are not fetched from their hosts. A test that
 * serves lists sets PrefPdf.mFilterServer to its own server and back to FILTER_SERVER.
 */
public class TestApp extends MainApp {
    /** Nothing listens there: a fetch fails at once, as it does with no network. */
    public static final String FILTER_SERVER = "http://127.0.0.1:1";

    @Override
    public void onCreate() {
        getSharedPreferences(PrefSet.NAMES[7], Context.MODE_PRIVATE).edit()
                .putString("mFilterServer", FILTER_SERVER).commit();
        super.onCreate();
    }
}
