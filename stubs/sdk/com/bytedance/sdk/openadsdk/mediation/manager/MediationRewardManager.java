// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the mediation view of a reward video ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationRewardManager {
    boolean isReady();

    void destroy();
}
