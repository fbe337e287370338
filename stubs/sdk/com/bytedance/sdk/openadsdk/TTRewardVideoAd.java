// Stand-in for the CSJ/GroMore ad SDK (not the real SDK): a loaded reward video ad, shown over the activity's content.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    static final int REWARD_AMOUNT = 1;
    static final String REWARD_NAME = "reward";
    static final int REWARD_TYPE_BASE = 0;

    private RewardAdInteractionListener interactionListener;
    private StandInAdView view;
    private boolean shown;
    private boolean destroyed;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd() {
    }

    /** Ready from load until it is shown or destroyed: each ad shows once. */
    public MediationRewardManager getMediationManager() {
        return new MediationRewardManager() {
            @Override
            public boolean isReady() {
                return !shown && !destroyed;
            }

            @Override
            public void destroy() {
                destroyed = true;
                if (view != null) {
                    view.detach();
                }
            }
        };
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Puts the ad view over the activity's content and reports onAdShow on the main thread. A
     * second show, a destroyed ad or a missing activity is reported as onVideoError.
     */
    public void showRewardVideoAd(Activity activity) {
        if (shown || destroyed || activity == null) {
            TTAdSdk.post(() -> {
                if (interactionListener != null) {
                    interactionListener.onVideoError();
                }
            });
            return;
        }
        shown = true;
        // This stub lays the ad view over the activity's own content. The real SDK plays the video
        // in an activity of its own.
        view = new StandInAdView(activity, "×", null, this::onClicked, this::onClosed);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TTAdSdk.post(() -> {
            if (!destroyed && interactionListener != null) {
                interactionListener.onAdShow();
            }
        });
    }

    private void onClicked() {
        if (!destroyed && interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
    }

    /** Closing plays the video to its end: completion and reward come first, then the close. */
    private void onClosed() {
        view.detach();
        if (destroyed || interactionListener == null) {
            return;
        }
        interactionListener.onVideoComplete();
        interactionListener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "");
        interactionListener.onRewardArrived(true, REWARD_TYPE_BASE, new Bundle());
        interactionListener.onAdClose();
    }
}
