/*
 * Wraps one GDT unified interstitial and acts as its SDK listener. Exposure and click are each
 * reported once per instance as codes "1" and "2", using the exposed and clicked flags. Closing is
 * forwarded to closeCallback. On receive, the cache listener runs before status, loaded and
 * expireTime are set, so success handlers still see the state from before the load.
 */
package app.ad.chaping.sdk;

import app.cache.AdCacheBase;
import app.interstitial.CloseCallback;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Wraps one GDT unified interstitial. Load callbacks set status 1 (loaded) or 2 (failed) and
 * notify the listener.
 */
public final class GdtChapingAd
extends AdCacheBase
implements UnifiedInterstitialADListener {
    public UnifiedInterstitialAD unifiedAd;
    public CloseCallback closeCallback;
    private boolean exposed;
    private boolean clicked = false;

    @Override
    public final String getAdSource() {
        return "gdt";
    }

    @Override
    public final String getAdType() {
        return "chaping";
    }

    @Override
    public final void onADClicked() {
        AmJyLog.log("--- 插屏分层 gdt ---", "gdt onADClicked");
        // The flag turns repeated SDK click callbacks on the same ad into a single report.
        if (!this.clicked) {
            this.clicked = true;
            AdEventReporter.reportInterstitial("2", "", this.adId, "gdt");
        }
    }

    @Override
    public final void onADClosed() {
        if (this.closeCallback != null) {
            this.closeCallback.back();
        }
    }

    @Override
    public final void onADExposure() {
        AmJyLog.log("--- 插屏分层 gdt ---", "gdt onADExposure");
        if (!this.exposed) {
            this.exposed = true;
            AdEventReporter.reportInterstitial("1", "", this.adId, "gdt");
        }
    }

    @Override
    public final void onADLeftApplication() {
    }

    @Override
    public final void onADOpened() {
    }

    @Override
    public final void onADReceive() {
        AmJyLog.log("--- 插屏分层 gdt ---", "gdt onADReceive:  , id: " + this.adId + ", price: " + this.price);
        this.logEvent("request_success", "");
        if (this.listener != null) {
            this.listener.success();
        }
        this.status = 1;
        this.loaded = true;
        // The entry stays usable for cacheDuration milliseconds from now; with 600000 it expires
        // ten minutes after loading.
        this.expireTime = System.currentTimeMillis() + this.cacheDuration;
    }

    @Override
    public final void onNoAD(AdError adError) {
        // The code and message are joined as "code:message", for example code 5 with message
        // "none" becomes "5:none", and this string goes to both the log and the listener.
        String string = adError.getErrorCode() + ":" + adError.getErrorMsg();
        this.logEvent("request_failed", string);
        AmJyLog.log("--- 插屏分层 gdt ---", "gdt onError " + string + " , id: " + this.adId + ", price: " + this.price);
        this.status = 2;
        if (this.listener != null) {
            this.listener.error(string);
        }
    }

    @Override
    public final void onVideoCached() {
    }

}
