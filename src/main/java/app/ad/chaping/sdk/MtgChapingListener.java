/*
 * Unlike the GDT and kuaishou wrappers, this listener reports exposure and click under the names
 * "exposure" and "click" instead of "1" and "2". The once-only flags live on the listener, so each
 * listener instance reports at most once. A show failure is ignored.
 */
package app.ad.chaping.sdk;

import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.mbridge.msdk.out.InterstitialListener;

/**
 * Routes MBridge interstitial events to chapingAd. Load results set status 1 or 2, and click and
 * exposure are reported once each.
 */
public final class MtgChapingListener
implements InterstitialListener {
    /**
     * Public, so other code can read or reset them; a reset would let the next exposure or click
     * be reported again.
     */
    public boolean shown;
    public boolean clicked;
    public final MtgChapingAd chapingAd;

    public MtgChapingListener(MtgChapingAd mtgChapingAd) {
        this.chapingAd = mtgChapingAd;
    }

    // 点击
    public final void onInterstitialAdClick() {
        if (!this.clicked) {
            this.clicked = true;
            AdEventReporter.reportInterstitial("click", "", this.chapingAd.adId, "mtg");
        }
    }

    // 关闭
    public final void onInterstitialClosed() {
        AmJyLog.log("--- 插屏分层 mtg ---", "onInterstitialClosed");
        if (this.chapingAd.closeCallback != null) {
            this.chapingAd.closeCallback.back();
        }
    }

    // 加载失败
    public final void onInterstitialLoadFail(String error) {
        AmJyLog.log("--- 插屏分层 mtg ---", "onError: " + error + " , id: " + this.chapingAd.adId + ", price: " + this.chapingAd.price);
        AdEventReporter.reportInterstitial("request_failed", error, this.chapingAd.adId, "mtg");
        // Clearing loaded and setting status 2 lets cache cleanup drop this entry.
        this.chapingAd.loaded = false;
        this.chapingAd.status = 2;
        if (this.chapingAd.listener != null) {
            this.chapingAd.listener.error(error);
        }
    }

    // 加载成功
    public final void onInterstitialLoadSuccess() {
        AmJyLog.log("--- 插屏分层 mtg ---", "onAdLoaded  , id: " + this.chapingAd.adId + ", price: " + this.chapingAd.price);
        AdEventReporter.reportInterstitial("request_success", "", this.chapingAd.adId, "mtg");
        if (this.chapingAd.listener != null) {
            // success runs before status, loaded and expireTime are updated, so it still sees the
            // state from before the load.
            this.chapingAd.listener.success();
        }
        this.chapingAd.status = 1;
        this.chapingAd.loaded = true;
        // The entry expires cacheDuration milliseconds after this success, for example ten minutes
        // for 600000.
        this.chapingAd.expireTime = System.currentTimeMillis() + this.chapingAd.cacheDuration;
    }

    public final void onInterstitialShowFail(String message) {
    }

    // 曝光
    public final void onInterstitialShowSuccess() {
        if (!this.shown) {
            this.shown = true;
            AdEventReporter.reportInterstitial("exposure", "", this.chapingAd.adId, "mtg");
        }
    }
}
