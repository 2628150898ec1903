/*
 * Stand-in for the Google Mobile Ads API, under the package the app names (ads are a service that
 * is not rebuilt here). It lets the app build and run; it never loads or shows an ad.
 */
package com.google.android.gms.android.nativead;

import android.graphics.drawable.Drawable;

/** A loaded native ad: its texts and icon. */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract Image getIcon();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract void destroy();
}
