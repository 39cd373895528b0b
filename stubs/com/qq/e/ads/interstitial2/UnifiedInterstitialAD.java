// Stand-in for the Tencent GDT SDK's UnifiedInterstitialAD: a load answers receive and cached (or
// no ad); showing puts up the full-screen "AD" placeholder, which closes itself.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import adstandin.AdPlaceholder;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        // the placeholder has no video
    }

    private boolean loaded; // nothing shows before a load succeeded

    public void loadAD() {
        AdError error = GDTADManager.loadError(posId);
        AdPlaceholder.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void showAsPopupWindow(Activity activity) {
        if (!loaded) return;
        AdPlaceholder.fullScreen(activity, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, null, listener::onADClosed);
    }

    public void showFullScreenAD(Activity activity) {
        showAsPopupWindow(activity);
    }
}
