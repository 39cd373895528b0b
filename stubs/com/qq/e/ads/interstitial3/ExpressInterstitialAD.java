// Stand-in for the Tencent GDT SDK's ExpressInterstitialAD: a load answers loaded and cached (or an
// error); showing puts up the full-screen "AD" placeholder: show, expose, complete, close.
package com.qq.e.ads.interstitial3;

import android.app.Activity;

import adstandin.AdPlaceholder;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class ExpressInterstitialAD {
    private final String posId;
    private final ExpressInterstitialAdListener listener;

    public ExpressInterstitialAD(Activity activity, String posId, ExpressInterstitialAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption2 option) {
        // the placeholder has no video
    }

    public void loadHalfScreenAD() {
        AdError error = GDTADManager.loadError(posId);
        AdPlaceholder.post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public void showHalfScreenAD(Activity activity) {
        AdPlaceholder.fullScreen(activity, () -> {
            listener.onShow();
            listener.onExpose();
        }, listener::onClick, listener::onVideoComplete, listener::onClose);
    }
}
