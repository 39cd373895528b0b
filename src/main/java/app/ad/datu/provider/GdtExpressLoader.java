/*
 * Wraps one GDT express2 big-image ad. onLoadSuccess and onNoAD record the load result and notify
 * listener. A caller then renders expressAd with eventListener: render success reports the show
 * once and puts the ad view into container, render failure clears the container and calls
 * fireCallback, and close clears it and destroys the ad. The private clicked and exposed flags,
 * reached through the static accessors, keep each report to one per instance.
 */
package app.ad.datu.provider;

import android.view.View;

import app.cache.AdCacheBase;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.pelvonia.ad.d.DatuManager;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Big-image ("datu") GDT express2 entry. Load results set loaded, status and expireTime, and
 * eventListener renders the first ad into container.
 */
public final class GdtExpressLoader extends AdCacheBase implements NativeExpressAD2.AdLoadListener {

    /**
     * Set by markClicked and never reset, so a reused instance reports no further clicks.
     */
    private boolean clicked = false;
    private boolean exposed = false;
    public NativeExpressADData2 expressAd;
    public final AdEventListener eventListener = new AdEventListener() {
        @Override public final void onAdClosed() {
            AmJyLog.log("--- 大图分层 get2 ---", "onAdClosed: ");
            try {
                if (container != null) {
                    container.removeAllViews();
                }
                // If expressAd is still null, this throws and the catch block only prints the
                // trace.
                expressAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override public final void onClick() {
            AmJyLog.log("--- 大图分层 get2 ---", "onClick: ");
            if (!isClicked(GdtExpressLoader.this)) {
                markClicked(GdtExpressLoader.this);
                AdEventReporter.reportAdEvent("2", "", adId, "gdt");
            }
        }

        @Override public final void onExposed() {
            AmJyLog.log("--- 大图分层 get2 ---", "onImpression: ");
        }

        @Override public final void onRenderFail() {
            AmJyLog.log("--- 大图分层 get2 ---", "onRenderFail: ");
            try {
                if (container != null) {
                    container.removeAllViews();
                }
                // fireCallback runs even when container is null, since only the view clearing is
                // guarded.
                fireCallback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override public final void onRenderSuccess() {
            AmJyLog.log("--- 大图分层 get2 ---", "onRenderSuccess:  , id: " +
                    adId + ", price: " + price);
            try {
                // After the first success, later render successes skip this whole block, including
                // attaching the view.
                if (!isExposed(GdtExpressLoader.this)) {
                    markExposed(GdtExpressLoader.this);
                    DatuManager.datushow();
                    AdEventReporter.reportAdEvent("1", "", adId, "gdt");
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        // The view is removed again right after being added unless the tag test
                        // passes; String.valueOf lets the String "1" or the Integer 1 pass, while
                        // a null tag becomes "null" and fails.
                        container.addView(expressAd.getAdView());
                        // Only a container tagged "1" keeps the ad on screen
                        if (!"1".equals(String.valueOf(container.getTag())))
                        {
                            container.setVisibility(View.GONE);
                            container.removeAllViews();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override public final String getAdType() {
        return "datu";
    }

    @Override public final String getAdSource() {
        return "gdt";
    }

    @Override public final void onLoadSuccess(List<NativeExpressADData2> list) {
        AmJyLog.log("--- 大图分层 get2 ---", "onLoadSuccess  , id: "+ adId + ", price: " + price);
        // No fill clears loaded and sets status 2, but keeps any earlier expressAd.
        if (list == null || list.size() <= 0) {
            logEvent("request_failed", "没有填充");
            loaded = false;
            status = 2;
            if (listener != null) listener.error("没有填充");
            return;
        }
        logEvent("request_success", "");
        // listener.success() runs before status, loaded, expireTime and expressAd are set.
        if (listener != null) listener.success();
        status = 1;
        this.loaded = true;
        this.expireTime = System.currentTimeMillis() + cacheDuration;
        expressAd = list.get(0);
    }

    @Override public final void onNoAD(AdError adError) {
        String message = adError.getErrorCode()+ ":" + adError.getErrorMsg();
        logEvent("request_failed", message);
        AmJyLog.log("--- 大图分层 get2 ---", "onError " + message + " , id: " + adId + ", price: " + price);
        this.loaded = false;
        status = 2;
        if (listener != null) listener.error(message);
    }

    public static boolean isClicked(GdtExpressLoader ad) {
        return ad.clicked;
    }
    /**
     * These markers return the value just assigned, so they always return true.
     */
    public static boolean markClicked(GdtExpressLoader ad) {
        return ad.clicked = true;
    }
    public static boolean isExposed(GdtExpressLoader ad) {
        return ad.exposed;
    }
    public static boolean markExposed(GdtExpressLoader ad) {
        return ad.exposed = true;
    }
}
