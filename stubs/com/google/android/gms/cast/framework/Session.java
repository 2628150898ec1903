/*
 * Stand-in for the play-services Cast framework (not served), under its real package: a Cast
 * receiver is a device, not rebuilt here. No device is ever found on this machine; a session exists
 * only once SessionManager.startSession is handed one.
 */
package com.google.android.gms.cast.framework;

/** A connection to a receiver. */
public class Session {
    boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
