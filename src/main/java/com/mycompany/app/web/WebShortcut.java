package com.mycompany.app.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mycompany.app.main.MainActivity;

/**
 * A home-screen shortcut to a page: it opens the browser on the shortcut's address (its data)
 * and closes itself.
 */
public class WebShortcut extends MainActivity {
    public Handler handler;
    public String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getDataString();
        handler = new Handler(Looper.getMainLooper());
        new WebShortcut$1(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }
}
