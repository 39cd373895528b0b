// Stand-in for the Tencent GDT SDK's SplashAD: puts the plain "AD" placeholder into the container,
// reports loaded, present, exposure, and dismisses after a short while (or reports no ad).
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import adstandin.AdPlaceholder;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdError error = GDTADManager.loadError(posId);
        AdPlaceholder.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            container.addView(AdPlaceholder.view(context, listener::onADClicked),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(AdPlaceholder.SHOW_MS);
            AdPlaceholder.later(listener::onADDismissed);
        });
    }
}
