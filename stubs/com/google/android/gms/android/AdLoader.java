/*
 * Stand-in for the Google Mobile Ads API, under the package the app names (ads are a service that
 * is not rebuilt here). It lets the app build and run; it never loads or shows an ad.
 */
package com.google.android.gms.android;

import android.content.Context;

import com.google.android.gms.android.nativead.NativeAd;
import com.google.android.gms.android.nativead.NativeAdOptions;

/** Loads native ads for one ad unit. The stand-in has no ad service: loadAd reports a failure. */
public class AdLoader {
    public final AdListener adListener;

    AdLoader(Builder builder) {
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(3, "No ad service"));
        }
    }

    public static class Builder {
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
