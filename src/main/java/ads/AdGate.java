package ads;

import android.os.SystemClock;

/**
 * Paces native-ad requests: each request is recorded, and a new one is blocked until a minute has
 * passed since the last.
 */
public final class AdGate {
    public static final long INTERVAL = 60000L;
    private static long lastRequest;

    private AdGate() {
    }

    public static synchronized boolean isBlocked() {
        return lastRequest != 0 && SystemClock.elapsedRealtime() - lastRequest < INTERVAL;
    }

    public static synchronized void request() {
        lastRequest = SystemClock.elapsedRealtime();
    }
}
