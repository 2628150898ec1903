package com.mycompany.app.main;

import android.app.Activity;
import android.content.Intent;

/**
 * The base of the app's activities.
 */
public class MainActivity extends Activity {
    /**
     * Results come back through handleActivityResult. Called with a null intent, a screen only
     * announces a request code it will use: a plain Activity needs nothing registered for it.
     */
    public void launchForResult(int requestCode, Intent intent) {
        if (intent == null) {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }
}
