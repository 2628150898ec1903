package com.mycompany.app.main;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the app-wide state that screens read as statics.
 */
public class MainApp extends Application {
    public static MainApp instance;
    public static boolean isDarkMode;

    public static MainApp getInstance() {
        return instance;
    }

    public static MainApp getApp(Context context) {
        return (MainApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
