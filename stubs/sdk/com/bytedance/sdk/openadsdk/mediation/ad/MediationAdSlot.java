// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the mediation part of an ad request, built with chained setters.
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * The stub keeps these settings in private fields that nothing reads, so muting, volume and reward
 * values have no effect, unlike the real SDK, which passes them on to the mediated networks.
 */
public class MediationAdSlot {
    private final boolean bidNotify;
    private final Map<String, Object> extraObjects;
    private final boolean muted;
    private final float volume;
    private final boolean useSurfaceView;
    private final String rewardName;
    private final int rewardAmount;

    private MediationAdSlot(Builder b) {
        bidNotify = b.bidNotify;
        extraObjects = new HashMap<>(b.extraObjects);
        muted = b.muted;
        volume = b.volume;
        useSurfaceView = b.useSurfaceView;
        rewardName = b.rewardName;
        rewardAmount = b.rewardAmount;
    }

    public static class Builder {
        private boolean bidNotify;
        private final Map<String, Object> extraObjects = new HashMap<>();
        private boolean muted;
        private float volume = 1f;
        private boolean useSurfaceView;
        private String rewardName;
        private int rewardAmount;

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public Builder setExtraObject(String key, Object value) {
            extraObjects.put(key, value);
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            this.useSurfaceView = useSurfaceView;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
