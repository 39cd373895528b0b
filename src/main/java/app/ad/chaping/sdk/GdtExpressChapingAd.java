/*
 * Wraps one GDT express interstitial and acts as its SDK listener. Unlike the unified wrapper, it
 * reports the load result itself through AdEventReporter as "request_success" or "request_failed".
 * Exposure ("1") and click ("2") are each reported only on the first callback. Close goes to
 * closeCallback. Show and video callbacks are empty.
 */
package app.ad.chaping.sdk;

import app.cache.AdCacheBase;
import app.interstitial.CloseCallback;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAdListener;
import com.qq.e.comm.util.AdError;

/**
 * Wraps one GDT express interstitial and records its load result on this entry: status 1 when
 * loaded, 2 when failed.
 */
public final class GdtExpressChapingAd
extends AdCacheBase
implements ExpressInterstitialAdListener {
    public ExpressInterstitialAD expressAd;
    public CloseCallback closeCallback;
    private boolean exposed;
    private boolean clicked;

    @Override
    public final String getAdSource() {
        return "gdt";
    }

    @Override
    public final String getAdType() {
        return "chaping";
    }

    @Override
    public final void onAdLoaded() {
        AmJyLog.log("--- 插屏分层 gdt2 ---", "onAdLoaded  , id: " + this.adId + ", price: " + this.price);
        // The listener runs before status, loaded and expireTime are set. Code called from
        // success() still sees the state from before the load.
        if (this.listener != null) {
            this.listener.success();
        }
        this.status = 1;
        this.loaded = true;
        // Expiry is counted from the moment of loading, so an entry whose cacheDuration is 600000
        // expires ten minutes later.
        this.expireTime = System.currentTimeMillis() + this.cacheDuration;
        AdEventReporter.reportInterstitial("request_success", "", this.adId, "gdt");
    }

    @Override
    public final void onClick() {
        AmJyLog.log("--- 插屏分层 gdt2 ---", "onClick");
        if (!this.clicked) {
            this.clicked = true;
            AdEventReporter.reportInterstitial("2", "", this.adId, "gdt");
        }
    }

    @Override
    public final void onClose() {
        if (this.closeCallback != null) {
            this.closeCallback.back();
        }
    }

    @Override
    public final void onError(AdError adError) {
        String string = adError.getErrorCode() + ":" + adError.getErrorMsg();
        AmJyLog.log("--- 插屏分层 gdt2 ---", "onError: " + string + " , id: " + this.adId + ", price: " + this.price);
        AdEventReporter.reportInterstitial("request_failed", string, this.adId, "gdt");
        // Clearing loaded as well as setting status 2 keeps the entry from being treated as
        // playable if it had loaded before.
        this.loaded = false;
        this.status = 2;
        if (this.listener != null) {
            this.listener.error(string);
        }
    }

    @Override
    public final void onExpose() {
        AmJyLog.log("--- 插屏分层 gdt2 ---", "onExpose  , id: " + this.adId + ", price: " + this.price);
        if (!this.exposed) {
            this.exposed = true;
            AdEventReporter.reportInterstitial("1", "", this.adId, "gdt");
        }
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onVideoCached() {
    }

    @Override
    public final void onVideoComplete() {
    }
}
