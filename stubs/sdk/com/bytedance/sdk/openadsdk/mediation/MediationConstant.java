// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): mediation constants used by custom adapters.
package com.bytedance.sdk.openadsdk.mediation;

public final class MediationConstant {

    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY
    }

    private MediationConstant() {
    }
}
