/*
 * Stand-in for the Google Mobile Ads API, under the package the app names (ads are a service that
 * is not rebuilt here). It lets the app build and run; it never loads or shows an ad.
 */
package com.google.android.gms.android.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where a native ad's image or video goes. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
