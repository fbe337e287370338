/*
 * inThreshold only reads and onClick only records, so a caller checks first and then records each
 * tap it lets through.
 */
package com.obdatix.common.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap is inside the threshold while less than the given time has passed
 * since the last accepted one.
 */
public class AntiShakeUtil {
    private final long threshold;
    private long lastClick = -1;

    public AntiShakeUtil() {
        this(1000L);
    }

    public AntiShakeUtil(long threshold) {
        this.threshold = threshold;
    }

    public boolean inThreshold() {
        // A value of -1 means no tap has been accepted yet. E.g. with threshold 1000 and a tap
        // accepted at 5000, a tap at 5600 is inside and one at 6000 is not.
        return lastClick >= 0 && SystemClock.elapsedRealtime() - lastClick < threshold;
    }

    /** Records an accepted tap. */
    public void onClick() {
        lastClick = SystemClock.elapsedRealtime();
    }
}
