package com.android.billingclient.api;

/**
 * Stand-in for the billing client's connection listener.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);
}
