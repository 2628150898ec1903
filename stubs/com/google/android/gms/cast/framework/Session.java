package com.google.android.gms.cast.framework;

/**
 * Stand-in for the Cast framework's session (play-services-cast-framework is not served): no cast
 * device is ever reached, so a session is never connected.
 */
public class Session {
    public boolean isConnected() {
        return false;
    }
}
