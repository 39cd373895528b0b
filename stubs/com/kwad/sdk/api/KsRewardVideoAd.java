// Stand-in for the Kuaishou SDK's KsRewardVideoAd: showing puts up the full-screen "AD"
// placeholder: play start, then reward verified and play end, then dismissed.
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdPlaceholder;

public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        AdPlaceholder.fullScreen(activity, l::onVideoPlayStart, l::onAdClicked, () -> {
            l.onRewardVerify();
            l.onVideoPlayEnd();
        }, l::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
