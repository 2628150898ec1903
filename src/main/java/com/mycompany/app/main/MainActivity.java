package com.mycompany.app.main;

import android.app.Activity;

/**
 * The base of the app's activities.
 */
public class MainActivity extends Activity {
}
