/*
 * Supplies the grid dialog's image listener with the activity's castSession field as it stands at
 * the moment of each call.
 */
package com.mycompany.app.web;

import com.google.android.gms.cast.framework.CastSession;

class CastSessionProvider implements WebGridDialog.WebImgListener {
    private final WebViewActivity activity;

    CastSessionProvider(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public CastSession getCastSession() {
        return activity.castSession;
    }
}
