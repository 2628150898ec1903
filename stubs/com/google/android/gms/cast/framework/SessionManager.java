/*
 * Stand-in for the play-services Cast framework (not served), under its real package: a Cast
 * receiver is a device, not rebuilt here. No device is ever found on this machine; a session exists
 * only once SessionManager.startSession is handed one.
 */
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/** Holds the current session and tells the listeners when one starts or ends. */
public class SessionManager {
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession current;

    @SuppressWarnings("unchecked")
    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add((SessionManagerListener<CastSession>) listener);
        }
    }

    /** Ends the session (and what the device plays, with stopCasting). */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = current;
        if (session == null) {
            return;
        }
        if (stopCasting) {
            session.getRemoteMediaClient().stop();
        }
        current = null;
        session.connected = false;
        for (SessionManagerListener<CastSession> l : new ArrayList<>(listeners)) {
            l.onSessionEnded(session, 0);
        }
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        listeners.remove(listener);
    }

    /**
     * What the framework does when the user picks a device in the route chooser. The stand-in finds
     * no devices, so only a test hands it a session.
     */
    public void startSession(CastSession session) {
        current = session;
        session.connected = true;
        for (SessionManagerListener<CastSession> l : new ArrayList<>(listeners)) {
            l.onSessionStarted(session, session.getDeviceName());
        }
    }
}
