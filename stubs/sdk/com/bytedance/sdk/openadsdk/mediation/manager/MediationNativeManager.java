// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the mediation view of a feed ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager {
    boolean isExpress();
}
