package com.google.android.gms.android;

import android.content.Context;

import com.google.android.gms.android.initialization.InitializationStatus;
import com.google.android.gms.android.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the ads SDK's start (ads are a service, not served here): initialization completes
 * at once, with no ad network behind it.
 */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
