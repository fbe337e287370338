// Stand-in for the QPM probe SDK (not the real SDK): the probe that keeps the last SDK status beans in memory.
package com.qtshe.mobile.qpm.probe;

import com.qtshe.mobile.qpm.bean.SDKBean;

import java.util.ArrayDeque;

public class SDKProbe {
    private static final int KEPT = 50;
    private final ArrayDeque<SDKBean> recent = new ArrayDeque<>();

    /** Keeps the bean among the last 50; nothing is sent anywhere. */
    public synchronized void probe(SDKBean bean) {
        if (bean == null) {
            return;
        }
        if (recent.size() == KEPT) {
            recent.removeFirst();
        }
        recent.addLast(bean);
    }
}
