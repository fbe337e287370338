// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): the dislike (close) dialog callback types.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
