// Stand-in for the Mintegral SDK's reward video com.mbridge.msdk.out.MBRewardVideoHandler: load()
// answers later on the main looper (failure for an uninitialised SDK or a unit id that is empty or
// not numeric); show() puts a full-screen placeholder up, reports the show, a click on tap, and after
// StubUi.SHOW_MS the video complete and a completed close.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.widget.TextView;

import adstandin.AdPlaceholder;

public class MBRewardVideoHandler {
    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public MBRewardVideoHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    /**
     * rewardId and userId are ignored, and the close always reports a completed view with a fixed
     * reward, whereas the Mintegral SDK reports the reward set up for the unit.
     */
    public void show(String rewardId, String userId) {
        final RewardVideoListener l = listener;
        if (l == null) return;
        if (!loaded || activity == null || activity.isFinishing()) {
            AdPlaceholder.post(() -> l.onShowFail(loaded ? "activity is not showing" : "no ad loaded"));
            return;
        }
        loaded = false;
        TextView view = AdPlaceholder.view(activity, 0, 0);
        view.setOnClickListener(v -> l.onVideoAdClicked(placementId, unitId));
        AdPlaceholder.showFullScreen(activity, view, StubUi.SHOW_MS, l::onAdShow,
                () -> l.onVideoComplete(placementId, unitId), () -> l.onAdClose(true, "", 1f));
    }
}
