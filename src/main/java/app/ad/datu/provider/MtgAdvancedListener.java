/*
 * Receives advanced native events for one MtgAdvancedNativeAd and uses its key as the reported id.
 * Load success and failure update status, loaded and expireTime and notify the ad's listener. The
 * first click and first impression of this instance are each reported once, and close, leave-app
 * and full-screen events are only logged.
 */
package app.ad.datu.provider;

import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.mbridge.msdk.out.NativeAdvancedAdListener;

public final class MtgAdvancedListener implements NativeAdvancedAdListener {

    public final MtgAdvancedNativeAd ad;

    public boolean clicked;
    public boolean exposed;

    public MtgAdvancedListener(MtgAdvancedNativeAd ad) {
        this.ad = ad;
    }

    public final void closeFullScreen() {
        AmJyLog.log("--- 大图分层 mtgmb ---", "closeFullScreen");
    }

    public final void onClick() {
        AmJyLog.log("--- 大图分层 mtgmb ---", "onClick");
        if (!clicked) {
            clicked = true;
            AdEventReporter.reportAdEvent("click", "", ad.key, "mtg");
        }
    }

    public final void onClose() {
        AmJyLog.log("--- 大图分层 mtgmb ---", "onClose");
    }

    public final void onLeaveApp() {
        AmJyLog.log("--- 大图分层 mtgmb ---", "onLeaveApp");
    }

    public final void onLoadFailed(String message) {
        AmJyLog.log("--- 大图分层 mtgmb ---", "onLoadFailed " + message);
        // Failure keeps loaded as it was and only drops status to 2.
        ad.logEvent("request_failed", message);
        AmJyLog.log("--- 大图分层 mtgmb ---", "onError " + message + " , id: " + ad.key +
                ", price: " + ad.price);
        ad.status = 2;
        if (ad.listener != null) ad.listener.error(message);
    }

    /**
     * Success reports through AdEventReporter with source "mtg", while failure goes through
     * ad.logEvent; nothing from the load is stored on the ad, and listener.success() runs before
     * status and loaded change.
     */
    public final void onLoadSuccessed() {
        AmJyLog.log("--- 大图分层 mtgmb ---", "onLoadSuccessed");
        AdEventReporter.reportAdEvent("request_success", "", ad.key, "mtg");
        if (ad.listener != null) ad.listener.success();
        ad.status = 1;
        ad.loaded = true;
        ad.expireTime = System.currentTimeMillis() + ad.cacheDuration;
    }

    public final void onLogImpression() {
        AmJyLog.log("--- 大图分层 mtgmb ---", "onLogImpression");
        if (!exposed) {
            exposed = true;
            AdEventReporter.reportAdEvent("exposure", "", ad.key, "mtg");
        }
    }

    public final void showFullScreen() {
        AmJyLog.log("--- 大图分层 mtgmb ---", "showFullScreen");
    }
}
