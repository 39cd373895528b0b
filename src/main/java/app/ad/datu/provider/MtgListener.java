/*
 * Receives native ad events for one MtgNativeAd. A non-empty load stores the first Campaign,
 * records success and notifies the listener, while errors and no fill set status 2. The first
 * click and first impression of this instance are each logged once through ad.logEvent.
 */
package app.ad.datu.provider;

import app.util.AmJyLog;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;

public final class MtgListener implements NativeListener.NativeAdListener {

    public final MtgNativeAd ad;

    public boolean clicked;
    public boolean exposed;

    public MtgListener(MtgNativeAd ad) {
        this.ad = ad;
    }

    // Ad clicked
    public final void onAdClick(Campaign campaign) {
        if (!clicked) {
            clicked = true;
            ad.logEvent("click", "");
        }
    }

    // Frames loaded; not used
    public final void onAdFramesLoaded(List<Frame> list) {}

    // Load failed
    public final void onAdLoadError(String message) {
        // Load errors leave loaded and campaign unchanged, so an earlier campaign stays on the ad.
        ad.logEvent("request_failed", message);
        AmJyLog.log("--- 大图分层 mtg ---", "onError " + message + " , id: " + ad.key + ", price: " + ad.price);
        ad.status = 2;
        if (ad.listener != null) ad.listener.error(message);
    }

    // Ads loaded
    public final void onAdLoaded(List<Campaign> list,
            int type) {
        // No fill leaves loaded and campaign as they were and only drops status to 2.
        if (list == null || list.size() <= 0) {
            ad.logEvent("request_failed", "广告无填充");
            AmJyLog.log("--- 大图分层 mtg ---", "onError 广告无填充 , id: " + ad.key + ", price: " + ad.price);
            ad.status = 2;
            if (ad.listener != null) ad.listener.error("广告无填充");
            return;
        }
        // campaign is stored before listener.success() runs, but status, loaded and expireTime are
        // set only after it.
        ad.campaign = list.get(0);
        ad.logEvent("request_success", "");
        if (ad.listener != null) ad.listener.success();
        ad.status = 1;
        ad.loaded = true;
        ad.expireTime = System.currentTimeMillis() + ad.cacheDuration;
    }

    // Impression logged
    public final void onLoggingImpression(int i) {
        // The flag is public and never reset here, so only the first impression callback of this
        // listener logs an exposure.
        if (!exposed) {
            exposed = true;
            ad.logEvent("exposure", "");
        }
    }
}
