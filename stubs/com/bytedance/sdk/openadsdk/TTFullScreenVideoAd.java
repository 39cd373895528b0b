// Stand-in for the Pangle (Toutiao) SDK's full-screen video com.bytedance.sdk.openadsdk.TTFullScreenVideoAd:
// shows a full-screen placeholder, then reports the video complete and the close after
// StubUi.SHOW_MS; a tap is the bar click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.widget.TextView;

import adstandin.AdPlaceholder;

public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null || activity == null) return;
        TextView view = AdPlaceholder.view(activity, 0, 0);
        view.setOnClickListener(v -> l.onAdVideoBarClick());
        AdPlaceholder.showFullScreen(activity, view, StubUi.SHOW_MS, l::onAdShow, l::onVideoComplete, l::onAdClose);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
