// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the user segment (channel) sent with the init config.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfigUserInfoForSegment {
    private String channel;

    /** Read by Kotlin callers through the channel property. */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
