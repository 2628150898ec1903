/*
 * Gives the image grid dialog the activity's castSession field, read at each call rather than
 * captured at construction.
 */
package com.mycompany.app.web;

import com.google.android.gms.cast.framework.CastSession;

class CastSessionListener implements WebGridDialog.WebImgListener {
    private final WebViewActivity activity;

    CastSessionListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public CastSession getCastSession() {
        return activity.castSession;
    }
}
