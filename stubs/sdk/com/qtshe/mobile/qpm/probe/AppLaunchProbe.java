// Stand-in for the QPM probe SDK (not the real SDK): the app launch probe that records stage timestamps.
package com.qtshe.mobile.qpm.probe;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class AppLaunchProbe {
    private final Map<Integer, Long> beginTimes = new HashMap<>();
    private final Map<Integer, Long> endTimes = new HashMap<>();

    /** Records when the given launch stage began (elapsed realtime, ms). */
    public synchronized void begin(int stage) {
        beginTimes.put(stage, SystemClock.elapsedRealtime());
    }

    /** Records when the given launch stage ended (elapsed realtime, ms). */
    public synchronized void end(int stage) {
        endTimes.put(stage, SystemClock.elapsedRealtime());
    }
}
