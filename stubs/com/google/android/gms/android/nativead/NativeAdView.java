/*
 * Stand-in for the Google Mobile Ads API, under the package the app names (ads are a service that
 * is not rebuilt here). It lets the app build and run; it never loads or shows an ad.
 */
package com.google.android.gms.android.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The view a native ad is shown in, with the views that show its parts. */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) {
    }

    public void setIconView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setNativeAd(NativeAd ad) {
    }

    public void destroy() {
    }
}
