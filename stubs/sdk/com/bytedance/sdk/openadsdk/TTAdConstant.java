// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the constants the app passes to ad slots.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    /** Portrait orientation for reward video slots. */
    public static final int VERTICAL = 1;

    private TTAdConstant() {
    }
}
