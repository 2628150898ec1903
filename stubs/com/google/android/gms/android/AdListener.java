/*
 * Stand-in for the Google Mobile Ads API, under the package the app names (ads are a service that
 * is not rebuilt here). It lets the app build and run; it never loads or shows an ad.
 */
package com.google.android.gms.android;

/** Told when an ad fails to load or is clicked. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
