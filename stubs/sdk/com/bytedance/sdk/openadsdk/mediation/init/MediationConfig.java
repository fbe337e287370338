// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the mediation part of the init config.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.HashMap;
import java.util.Map;

public class MediationConfig {
    private final MediationConfigUserInfoForSegment userInfoForSegment;
    private final Map<String, Object> localExtra;

    private MediationConfig(Builder b) {
        userInfoForSegment = b.userInfoForSegment;
        localExtra = b.localExtra;
    }

    public static class Builder {
        private MediationConfigUserInfoForSegment userInfoForSegment;
        private Map<String, Object> localExtra = new HashMap<>();

        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment userInfo) {
            this.userInfoForSegment = userInfo;
            return this;
        }

        public Builder setLocalExtra(Map<String, Object> localExtra) {
            this.localExtra = localExtra == null ? new HashMap<>() : new HashMap<>(localExtra);
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig(this);
        }
    }
}
