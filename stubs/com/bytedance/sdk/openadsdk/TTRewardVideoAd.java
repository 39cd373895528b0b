// Stand-in for the Pangle (Toutiao) SDK's reward video com.bytedance.sdk.openadsdk.TTRewardVideoAd:
// shows a full-screen placeholder, then reports the video complete, the reward of its AdSlot
// verified, and the close after StubUi.SHOW_MS; a tap is the bar click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.TextView;

import adstandin.AdPlaceholder;

public final class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) return;
        if (activity == null || activity.isFinishing()) {
            AdPlaceholder.post(l::onVideoError);
            return;
        }
        TextView view = AdPlaceholder.view(activity, 0, 0);
        view.setOnClickListener(v -> l.onAdVideoBarClick());
        AdPlaceholder.showFullScreen(activity, view, StubUi.SHOW_MS, l::onAdShow, () -> {
            l.onVideoComplete();
            l.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
        }, l::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
