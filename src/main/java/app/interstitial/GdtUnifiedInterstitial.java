/*
 * Wraps a GDT unified interstitial that is shown as a popup window. loadAd() creates a fresh
 * UnifiedInterstitialAD with an anonymous listener that remembers whether the request is a
 * preload. A received preload is appended to the static cache; any other received ad is shown
 * after ChapingManager.delayTime(). showCached() takes the oldest cached instance, attaches the
 * caller's close listener and shows it after the same delay. Show counts are recorded on the first
 * exposure, and the static getters expose an instance's fields and the live cache.
 */
package app.interstitial;

import android.app.Activity;

import app.ad.config.AdConfigManager;
import app.ad.config.GdtInitFlag;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.ScreenUtil;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.c.ChapingManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class GdtUnifiedInterstitial {
    private UnifiedInterstitialAD ad;
    private String unitId = "0";
    /**
     * FIFO shared by all instances: onADReceive appends preloads and showCached removes index 0.
     */
    private static final List<GdtUnifiedInterstitial> cache = new ArrayList<>();
    private CloseCallback closeListener;
    public NoAdCall noAdCallback;
    private ChapingManager.AdListener adListener;

    private GdtUnifiedInterstitial() {
    }

    public GdtUnifiedInterstitial(String id) {
        unitId = id;
    }

    /**
     * Returns silently when the SDK is not initialized. The cache is not checked, so each call can
     * queue another ad.
     */
    public static void preload(Activity activity, String id) {
        if (!GdtInitFlag.initialized) return;
        new GdtUnifiedInterstitial(id).loadAd(activity, true);
    }

    /**
     * Each call replaces ad and builds a new listener, so the exposed and clicked flags apply to
     * one request only.
     */
    private void loadAd(Activity activity, boolean isPreLoad) {
        AdEventReporter.reportInterstitial("request", "", unitId, "gdt");
        UnifiedInterstitialADListener gdtListener = new UnifiedInterstitialADListener() {
            private boolean exposed, clicked;

            // Reads the ad field when the posted task runs, and reports adInfo before checking
            // whether the activity can still show it.
            private void showReceived(Activity activity) {
                try {
                    if (ad != null) {
                        if (adListener != null) adListener.adInfo("gdt", unitId);
                        if (activity != null && !activity.isFinishing())
                            ad.showAsPopupWindow(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoCached() {
                AmJyLog.log("---chaping---", "onVideoCached");
            }

            @Override
            public void onADReceive() {
                AmJyLog.log("---chaping---", "onADReceive");
                AdEventReporter.reportInterstitial("request_success", "", unitId, "gdt");
                // A preload only queues the instance; display waits for showCached.
                if (isPreLoad) {
                    cache.add(GdtUnifiedInterstitial.this);
                } else {
                    ScreenUtil.postToMainDelayed(() -> {
                        showReceived(activity);
                    }, ChapingManager.delayTime());
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                String msg = (adError.getErrorCode() + ":" + adError.getErrorMsg());
                AmJyLog.log("---chaping---", "onNoAD " + msg);
                AdEventReporter.reportInterstitial("request_failed", msg, unitId, "gdt");
                // Instances made by preload never get a noAdCallback, so their failures are only
                // logged and reported.
                if (noAdCallback != null) noAdCallback.back(msg);
            }

            @Override
            public void onADOpened() {
                AmJyLog.log("---chaping---", "onADOpened");

            }

            @Override
            public void onADExposure() {
                AmJyLog.log("---chaping---", "onADExposure");
                if (!exposed) {
                    exposed = true;
                    AdEventReporter.reportInterstitial("1", "", unitId, "gdt");
                    // The show count is recorded here on first exposure, so a cached ad that is
                    // never displayed is not counted.
                    AdConfigManager.recordShowNum("chaping", "gdt", unitId);
                }
            }

            @Override
            public void onADClicked() {
                AmJyLog.log("---chaping---", "onADClicked");
                if (!clicked) {
                    clicked = true;
                    AdEventReporter.reportInterstitial("2", "", unitId, "gdt");
                }
            }

            @Override
            public void onADLeftApplication() {
                AmJyLog.log("---chaping---", "onADLeftApplication");
            }

            @Override
            public void onADClosed() {
                AmJyLog.log("---chaping---", "onADClosed");
                // The listener is read at close time, so one assigned later by showCached still
                // receives the close.
                if (closeListener != null) closeListener.back();
            }
        };
        // The SDK object is bound to the activity given at load time, which for a preload may
        // differ from the one later passed to showAd.
        ad = new UnifiedInterstitialAD(activity, unitId, gdtListener);
        ad.loadAD();
    }

    private static void showAd(GdtUnifiedInterstitial unifiedInter, Activity activity) {
        try {
            if (unifiedInter.ad != null && activity != null && !activity.isFinishing())
                unifiedInter.ad.showAsPopupWindow(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasCached() {
        return cache.size() > 0;
    }

    /**
     * Returns true once an instance is dequeued, whether or not showAd later finds a usable
     * activity.
     */
    public static boolean showCached(Activity activity, ChapingManager.AdListener adListener, CloseCallback closeListener) {
        try {
            if (hasCached()) {//有预加载的广告
                GdtUnifiedInterstitial ad = cache.remove(0);
                if (adListener != null) adListener.adInfo("gdt", ad.unitId);
                // Set before the delayed show so the close callback can find it.
                ad.closeListener = closeListener;
                ScreenUtil.postToMainDelayed(() -> {
                    showAd(ad, activity);
                }, ChapingManager.delayTime());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getUnitId(GdtUnifiedInterstitial interstitial) {
        return interstitial.unitId;
    }

    public static CloseCallback getCloseListener(GdtUnifiedInterstitial interstitial) {
        return interstitial.closeListener;
    }

    /**
     * Returns the queue itself, not a copy, so changes made by callers affect showCached.
     */
    public static List getCache() {
        return cache;
    }

    public static NoAdCall getNoAdCallback(GdtUnifiedInterstitial interstitial) {
        return interstitial.noAdCallback;
    }

    public static UnifiedInterstitialAD getAd(GdtUnifiedInterstitial interstitial) {
        return interstitial.ad;
    }

    public static ChapingManager.AdListener getAdListener(GdtUnifiedInterstitial interstitial) {
        return interstitial.adListener;
    }

    /**
     * The listeners are stored first because the listener built in loadAd reads them through the
     * instance fields.
     */
    public final void load(Activity activity, ChapingManager.AdListener adListener, CloseCallback closeListener) {
        this.adListener = adListener;
        this.closeListener = closeListener;
        loadAd(activity, false);
    }
}
