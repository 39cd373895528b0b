// Stand-in for the Mintegral SDK's interstitial com.mbridge.msdk.out.MBInterstitialHandler: preload
// answers later on the main looper (failure for an uninitialised SDK or a "unit_id" that is empty or
// not numeric); show() puts a full-screen placeholder up, reports the show, a click on tap, and the
// close when it closes itself after StubUi.SHOW_MS.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.TextView;

import java.util.Map;

import adstandin.AdPlaceholder;

public class MBInterstitialHandler {
    private final Context context;
    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MBInterstitialHandler(Context context, Map<String, Object> properties) {
        this.context = context;
        Object unit = properties.get("unit_id");
        this.unitId = unit == null ? null : unit.toString();
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        AdPlaceholder.post(() -> {
            String error = StubUi.loadError(unitId);
            loaded = error == null;
            if (listener == null) return;
            if (loaded) listener.onInterstitialLoadSuccess();
            else listener.onInterstitialLoadFail(error);
        });
    }

    public void show() {
        final InterstitialListener l = listener;
        if (l == null) return;
        if (!loaded) {
            AdPlaceholder.post(() -> l.onInterstitialShowFail("no ad loaded"));
            return;
        }
        loaded = false;
        TextView view = AdPlaceholder.view(context, 0, 0);
        view.setOnClickListener(v -> l.onInterstitialAdClick());
        if (!AdPlaceholder.showFullScreen(context, view, StubUi.SHOW_MS, l::onInterstitialShowSuccess, () -> { }, l::onInterstitialClosed)) {
            AdPlaceholder.post(() -> l.onInterstitialShowFail("activity is not showing"));
        }
    }
}
