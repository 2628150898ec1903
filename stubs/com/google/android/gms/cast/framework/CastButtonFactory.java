/*
 * Stand-in for the play-services Cast framework (not served), under its real package: a Cast
 * receiver is a device, not rebuilt here. No device is ever found on this machine; a session exists
 * only once SessionManager.startSession is handed one.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

/** Makes a route button look for Cast devices. */
public class CastButtonFactory {
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        button.setRouteSelector(CastContext.getSharedInstance(context).getMergedSelector());
    }
}
