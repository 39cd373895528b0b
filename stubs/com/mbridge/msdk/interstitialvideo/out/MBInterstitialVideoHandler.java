// Stand-in for the Mintegral SDK's interstitial video com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler:
// load() answers later on the main looper (failure for an uninitialised SDK or a unit id that is
// empty or not numeric); show() puts a full-screen placeholder up, reports the show, a click on tap,
// and after StubUi.SHOW_MS the video complete and a completed close.
package com.mbridge.msdk.interstitialvideo.out;

import android.app.Activity;
import android.widget.TextView;

import adstandin.AdPlaceholder;

import com.mbridge.msdk.out.StubUi;

public class MBInterstitialVideoHandler {
    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;

    public MBInterstitialVideoHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(() -> {
            String error = StubUi.loadError(unitId);
            loaded = error == null;
            if (listener == null) return;
            if (!loaded) {
                listener.onVideoLoadFail(error);
                return;
            }
            listener.onLoadSuccess(placementId, unitId);
            listener.onVideoLoadSuccess(placementId, unitId);
        });
    }

    public void show() {
        final InterstitialVideoListener l = listener;
        if (l == null) return;
        if (!loaded || activity == null || activity.isFinishing()) {
            AdPlaceholder.post(() -> l.onShowFail(loaded ? "activity is not showing" : "no ad loaded"));
            return;
        }
        loaded = false;
        TextView view = AdPlaceholder.view(activity, 0, 0);
        view.setOnClickListener(v -> l.onVideoAdClicked(placementId, unitId));
        // The close always reports a fully watched video here, while the Mintegral SDK reports
        // whether the user watched it to the end.
        AdPlaceholder.showFullScreen(activity, view, StubUi.SHOW_MS, l::onAdShow,
                () -> l.onVideoComplete(placementId, unitId), () -> l.onAdClose(true));
    }
}
