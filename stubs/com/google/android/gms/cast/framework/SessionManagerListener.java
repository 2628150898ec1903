/*
 * Stand-in for the play-services Cast framework (not served), under its real package: a Cast
 * receiver is a device, not rebuilt here. No device is ever found on this machine; a session exists
 * only once SessionManager.startSession is handed one.
 */
package com.google.android.gms.cast.framework;

/** Told when a session starts or ends. */
public interface SessionManagerListener<T extends Session> {
    void onSessionEnded(T session, int error);

    void onSessionEnding(T session);

    void onSessionResumeFailed(T session, int error);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResuming(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionStarted(T session, String sessionId);

    void onSessionStarting(T session);

    void onSessionSuspended(T session, int reason);
}
