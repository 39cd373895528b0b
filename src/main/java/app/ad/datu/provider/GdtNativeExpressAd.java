/*
 * Wraps one GDT NativeExpressAD view for the big-image cache. onADLoaded and onNoAD record the
 * load result and notify listener, and isReady needs a stored view and an unexpired cache. Render
 * success only calls DatuManager.datushow, and render failure clears container and calls
 * fireCallback. The exposure and click callbacks each report once per instance through private
 * flags; the overlay, close and leave-application callbacks do nothing.
 */
package app.ad.datu.provider;

import app.cache.AdCacheBase;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.pelvonia.ad.d.DatuManager;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public final class GdtNativeExpressAd extends AdCacheBase implements NativeExpressAD.NativeExpressADListener {

    public NativeExpressADView expressView;
    private boolean clicked = false;
    private boolean exposed = false;

    public final boolean isReady() {
        return expressView != null && !isExpired();
    }

    @Override public final String getAdType() {
        return "datu";
    }

    @Override public final String getAdSource() {
        return "gdt";
    }

    @Override public final void onADLoaded(List<NativeExpressADView> list) {
        AmJyLog.log("--- 大图分层 gdt ---", "onADLoaded  , id: "+ adId + ", price: " + price);
        // No fill sets status 2 but leaves loaded and any earlier expressView as they were.
        if (list == null || list.size() <= 0) {
            logEvent("request_failed", "没有填充");
            status = 2;
            if (listener != null) listener.error("没有填充");
            return;
        }
        logEvent("request_success", "");
        if (listener != null) listener.success();
        status = 1;
        this.loaded = true;
        this.expireTime = System.currentTimeMillis() + cacheDuration;
        // Only the first view of the list is kept, and listener.success() has already run before
        // these fields change.
        expressView = list.get(0);
    }

    @Override public final void onRenderFail(NativeExpressADView view) {
        try {
            if (container != null) {
                // Unlike GdtExpressLoader, fireCallback here runs only when container is non-null.
                container.removeAllViews();
                fireCallback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public final void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        // Nothing attaches expressView to a container here; this callback only calls
        // DatuManager.datushow.
        DatuManager.datushow();
    }

    @Override public final void onADExposure(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("--- 大图分层 gdt ---", "onADExposure=  , id: "+ adId + ", price: " + price);
        // The flag is never reset, so a reused instance reports no second exposure.
        if (!exposed) {
            exposed = true;
            AmJyLog.log("--- 大图分层 gdt ---", "onADExposure=" + nativeExpressADView + "   start exposure  upload");
            AdEventReporter.reportAdEvent("1", "", adId, "gdt");
        }
    }

    @Override public final void onADClicked(NativeExpressADView nativeExpressADView) {
        AmJyLog.log("--- 大图分层 gdt ---", "onADClicked");
        if (!clicked) {
            clicked = true;
            AmJyLog.log("--- 大图分层 gdt ---", "onADClicked=" + nativeExpressADView.toString() + "   start click  upload");
            AdEventReporter.reportAdEvent("2", "", adId, "gdt");
        }
    }

    @Override public final void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override public final void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override public final void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override public final void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override public final void onNoAD(AdError adError) {
        // Code and text are joined, e.g. code 123 with "no fill" gives "123:no fill"; loaded is
        // left unchanged.
        String message = adError.getErrorCode()+ ":" +adError.getErrorMsg();
        logEvent("request_failed", message);
        AmJyLog.log("--- 大图分层 gdt ---", "onError " + message + " , id: " + adId + ", price: " + price);
        status = 2;
        if (listener != null) listener.error(message);
    }
}
