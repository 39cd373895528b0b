/*
 * SDK load listener bound to one KsChapingAd, which writes the load result into that wrapper:
 * status, loaded, expireTime and the loaded ad. It reports "request_success" or "request_failed"
 * and then notifies the wrapper's cache listener.
 */
package app.ad.chaping.sdk;

import androidx.annotation.Nullable;

import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;

public final class KsAdLoadListener
implements KsLoadManager.InterstitialAdListener {
    public final KsChapingAd chapingAd;

    public KsAdLoadListener(KsChapingAd ksChapingAd) {
        this.chapingAd = ksChapingAd;
    }

    @Override
    public final void onError(int code, String message) {
        // The code is prefixed, so code 5 with "no fill" becomes "5:no fill" for the log, the
        // report and the listener.
        message = code + ":" + message;
        AmJyLog.log("--- 插屏分层 kuaishou ---", message);
        AdEventReporter.reportInterstitial("request_failed", message, this.chapingAd.adId, "kuaishou");
        this.chapingAd.status = 2;
        if (this.chapingAd.listener != null) {
            this.chapingAd.listener.error(message);
        }
    }

    @Override
    public final void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ads) {
        // A null or empty list is handled as a failure with status 2.
        if (ads != null && ads.size() > 0) {
            AdEventReporter.reportInterstitial("request_success", "", this.chapingAd.adId, "kuaishou");
            if (this.chapingAd.listener != null) {
                // success runs before status, loaded, expireTime and ksAd are set, so code inside
                // it sees no ad on the wrapper yet.
                this.chapingAd.listener.success();
            }
            this.chapingAd.status = 1;
            this.chapingAd.loaded = true;
            this.chapingAd.expireTime = System.currentTimeMillis() + this.chapingAd.cacheDuration;
            // Only the first returned ad is kept; any further ads in the list are dropped.
            this.chapingAd.ksAd = ads.get(0);
            return;
        }
        AdEventReporter.reportInterstitial("request_failed", "未拉取到广告", this.chapingAd.adId, "kuaishou");
        this.chapingAd.status = 2;
        if (this.chapingAd.listener != null) {
            this.chapingAd.listener.error("未拉取到广告");
        }
    }

    @Override
    public final void onRequestResult(int count) {
        // Only logs the fill count; the result itself is handled by the other callbacks.
        AmJyLog.log("--- 插屏分层 kuaishou ---", "插屏\u2f34告请求填充个数 " + count);
    }
}
