// Stand-in for the QPM probe SDK (not the real SDK): the page launch probe that records when custom pages finished loading.
package com.qtshe.mobile.qpm.probe;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageLaunchProbe {
    private static final int KEPT = 50;
    private final Map<String, Long> endTimes = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > KEPT;
        }
    };

    /** Records when the page (an activity or a web url) finished loading; the last 50 are kept. */
    public synchronized void endCustomActivity(String page) {
        endTimes.put(String.valueOf(page), SystemClock.elapsedRealtime());
    }
}
