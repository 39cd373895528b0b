// Stand-in for the Kuaishou SDK's KsFullScreenVideoAd: showing puts up the full-screen "AD"
// placeholder: play start, play end, then dismissed.
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdPlaceholder;

public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        // Config is ignored; unlike the real SDK, this never reports onVideoPlayError or
        // onSkippedVideo.
        AdPlaceholder.fullScreen(activity, l::onVideoPlayStart, l::onAdClicked, l::onVideoPlayEnd, l::onPageDismiss);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
