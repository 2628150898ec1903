package com.mycompany.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Waits of the tests on the app's background threads, which post their results to the main looper:
 * the looper is run until a condition holds. The bound is generous so that a loaded machine passes;
 * a wait ends as soon as its condition holds.
 */
public final class Wait {
    /** How long a condition may take before the test fails. */
    public static final long LIMIT_MS = 60_000;

    private Wait() {
    }

    /** Runs the main looper until the condition holds (checked first). */
    public static void until(BooleanSupplier condition) {
        until(condition, Duration.ZERO);
    }

    /**
     * Runs the main looper, moving its clock on by step each round (for the app's delayed posts),
     * until the condition holds (checked first).
     */
    public static void until(BooleanSupplier condition, Duration step) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.nanoTime() + LIMIT_MS * 1_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("condition not reached in " + LIMIT_MS / 1000 + " s");
            }
            pause();
            if (step.isZero()) {
                looper.idle();
            } else {
                looper.idleFor(step);
            }
        }
    }

    /** Lets the app's background threads finish and the main looper run what they post. */
    public static void idle() {
        quiet(Duration.ZERO, 1);
    }

    /**
     * As idle, moving the main looper's clock on by 20 ms a round for at least 160 ms (for delayed
     * posts and animations).
     */
    public static void settle() {
        quiet(Duration.ofMillis(20), 8);
    }

    private static void quiet(Duration step, int rounds) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.nanoTime() + LIMIT_MS * 1_000_000L;
        for (int round = 1; ; round++) {
            // what a thread posts before it ends is queued by the time it is seen ended
            boolean quiet = appThreads().isEmpty();
            if (step.isZero()) {
                looper.idle();
            } else {
                looper.idleFor(step);
            }
            if (round >= rounds && quiet && appThreads().isEmpty()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("still running after " + LIMIT_MS / 1000 + " s: " + appThreads());
            }
            pause();
        }
    }

    static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The live threads, other than this one, that run the app's own code (or are just starting). */
    static List<String> appThreads() {
        List<String> busy = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (thread == Thread.currentThread() || !thread.isAlive()) {
                continue;
            }
            if (entry.getValue().length == 0 && thread.getName().matches("Thread-\\d+")) {
                busy.add(thread.getName());
            }
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith("com.mycompany.app.")) {
                    busy.add(thread.getName() + " at " + frame);
                    break;
                }
            }
        }
        return busy;
    }
}
