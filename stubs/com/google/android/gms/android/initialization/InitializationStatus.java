package com.google.android.gms.android.initialization;

/**
 * Stand-in for the ads SDK's start result.
 */
public class InitializationStatus {
}
