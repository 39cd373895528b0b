/*
 * Wraps one Toutiao express interstitial for the layered interstitial cache. onNativeExpressAdLoad
 * and onError record the load result in the inherited status, loaded and expireTime fields and
 * notify listener. isReady checks that an ad is held and that isExpired reports false.
 * InteractionListener handles a TTNativeExpressAd's events: once rendering succeeds it reports the
 * show and displays the ad over the given Activity, it reports the first click, and it runs
 * callback when the ad is dismissed.
 */
package app.ad.chaping.sdk;

import android.app.Activity;
import android.view.View;

import app.interstitial.CloseCallback;

import app.cache.AdCacheBase;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class ToutiaoNativeAd extends AdCacheBase implements TTAdNative.NativeExpressAdListener {

    public TTNativeExpressAd ttAd;

    /**
     * True only when an ad has been stored and isExpired reports false; a failed reload keeps the
     * earlier ttAd, so this can still be true after a failure.
     */
    public final boolean isReady() {
        return ttAd != null && !isExpired();
    }

    @Override public final String getAdType() {
        return "chaping";
    }

    @Override public final String getAdSource() {
        return "toutiao";
    }

    @Override public final void onError(int code, String message) {
        // The code is prefixed to the text, so code 123 with message "no ad" is logged and passed
        // on as "123:no ad"; loaded and ttAd are not changed here.
        message = code + ":" + message;
        logEvent("request_failed", message);
        AmJyLog.log("--- 插屏分层 tt ---", "tt onError " + message + " , id: " + adId + ", price: " + price);
        // Failure sets status 2, and a successful fill sets 1.
        status = 2;
        if (listener != null) listener.error(message);
    }

    @Override public final void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        AmJyLog.log("--- 插屏分层 tt ---", "tt onNativeExpressAdLoad  , id: " + adId + ", price: " + price);
        if (ads == null || ads.size() <= 0) {
            logEvent("request_failed", "广告没填充");
            status = 2;
            if (listener != null) listener.error("广告没填充");
            return;
        }
        // listener.success() runs before status, loaded, expireTime and ttAd are assigned, so code
        // inside that callback still sees the previous values.
        logEvent("request_success", "");
        if (listener != null) listener.success();
        status = 1;
        this.loaded = true;
        // expireTime becomes now plus cacheDuration, e.g. 60000 ms later for a cacheDuration of
        // 60000; only the first ad of the list is kept.
        this.expireTime = System.currentTimeMillis() + cacheDuration;
        ttAd = ads.get(0);
    }

    /**
     * clicked and shown are per-instance flags, so each listener reports at most one click ("2")
     * and one show ("1") however often the SDK fires those events.
     */
    public static final class InteractionListener implements TTNativeExpressAd.AdInteractionListener {

        private final Activity activity;
        private final String adId;
        private boolean clicked = false;
        private final TTNativeExpressAd ad;

        public InteractionListener(Activity activity, String adId, TTNativeExpressAd ad) {
            this.activity = activity;
            this.adId = adId;
            this.ad = ad;
        }
        private boolean shown = false;
        public CloseCallback callback;

        @Override public final void onAdClicked(View view, int i) {
            AmJyLog.log("--- 插屏分层 tt ---", "tt onAdClicked " + i);
            if (!clicked) {
                clicked = true;
                AdEventReporter.reportInterstitial("2", "", adId, "toutiao");
            }
        }

        @Override public final void onAdShow(View view, int i) {
            AmJyLog.log("--- 插屏分层 tt ---", "tt onAdShow");
        }

        @Override public final void onRenderFail(View view, String s, int i) {
            AmJyLog.log("--- 插屏分层 tt ---", "tt onRenderFail: " + s + ", " + i);
        }

        @Override public final void onRenderSuccess(View view, float v, float v1) {
            AmJyLog.log("--- 插屏分层 tt ---", "tt onRenderSuccess:  , id: " + adId);
            try {
                if (activity == null || activity.isFinishing()) return;
                // The show report fires only once, but showInteractionExpressAd runs on every
                // render success; nothing is shown while the Activity is null or finishing.
                if (!shown) {
                    shown = true;
                    AdEventReporter.reportInterstitial("1", "", adId, "toutiao");
                }
                ad.showInteractionExpressAd(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override public final void onAdDismiss() {
            AmJyLog.log("--- 插屏分层 tt ---", "onAdDismiss");
            if (callback != null) callback.back();
        }
    }
}
