// Stand-in for the QPM probe SDK (not the real SDK): the probe that keeps the last JS bridge error payloads in memory.
package com.qtshe.mobile.qpm.probe;

import com.qtshe.mobile.qpm.bean.PayloadBean;

import java.util.ArrayDeque;

public class JsBridgeProbe {
    private static final int KEPT = 50;
    private final ArrayDeque<PayloadBean> recent = new ArrayDeque<>();

    /** Keeps the payload among the last 50; nothing is sent anywhere. */
    public synchronized void probe(PayloadBean payload) {
        if (payload == null) {
            return;
        }
        if (recent.size() == KEPT) {
            recent.removeFirst();
        }
        recent.addLast(payload);
    }
}
