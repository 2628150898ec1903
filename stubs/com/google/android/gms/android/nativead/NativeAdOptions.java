/*
 * Stand-in for the Google Mobile Ads API, under the package the app names (ads are a service that
 * is not rebuilt here). It lets the app build and run; it never loads or shows an ad.
 */
package com.google.android.gms.android.nativead;

import com.google.android.gms.android.VideoOptions;

/** Options of a native ad request. */
public class NativeAdOptions {
    public final VideoOptions videoOptions;

    NativeAdOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class Builder {
        private VideoOptions videoOptions;

        public Builder setVideoOptions(VideoOptions options) {
            videoOptions = options;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(videoOptions);
        }
    }
}
