package com.bytedance.ad.videotool;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds: network answers arrive on background threads. */
public final class Waits {
    private Waits() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        until(() -> shadowOf(Looper.getMainLooper()).idle(), condition);
    }

    /**
     * The same, with the looper's clock moving a frame each round, as a device's does: for screens that animate
     * while they wait (with ShadowChoreographer paused, so that frames run only as the clock moves).
     */
    public static void untilFrames(Callable<Boolean> condition) throws Exception {
        until(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)), condition);
    }

    private static void until(Runnable round, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            round.run();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 30 s");
    }
}
