package com.mycompany.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The base of the app's activities.
 */
public class MainActivity extends Activity {
    public Context mContext;
    /** The root view of the full-screen dialog now shown over this screen, or null. */
    public View mDialogView;

    /** Told which way a list scrolls. */
    public interface RecyclerListener {
        void onScrollUp();

        void onScrollDown();
    }

    /**
     * Results of launchForResult come here, with the request code given there.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Keeps the screen on while the given view is shown.
     */
    public void initMainScreenOn(View view) {
        if (view != null) {
            view.setKeepScreenOn(true);
        }
    }

    /**
     * Starts intent for a result that comes back to handleActivityResult with requestCode. A null
     * intent only declares the request code and starts nothing.
     */
    public void launchForResult(int requestCode, Intent intent) {
        if (intent == null) {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts a screen for a result (requestCode) from a place that may show an ad on the way; it
     * shows none and starts the screen at once.
     */
    public void launchIntent(int requestCode, Intent intent) {
        launchForResult(requestCode, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /** Tells the screen that a full-screen dialog shows view (shown) or has closed. */
    public void setDialogView(View view, boolean shown) {
        mDialogView = shown ? view : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
    }
}
