/*
 * Wraps an MBridge interstitial identified by the placement and unit ids in an AdEntity.MtgInfo.
 * load() builds an MBInterstitialHandler, attaches a listener and starts the request. On success a
 * preload appends this instance to the static cache, while a direct load shows it after
 * ChapingManager.delayTime(). showCached() takes the oldest cached instance and shows it after the
 * same delay. All reports use the combined id pId:uId, and exposure and click are each reported at
 * most once per load.
 */
package app.interstitial;

import android.app.Activity;

import app.ad.config.MtgInitState;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.ScreenUtil;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.bean.AdEntity;
import com.pelvonia.ad.c.ChapingManager;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;

import java.util.ArrayList;
import java.util.HashMap;

public final class MtgInterstitial {
    private final AdEntity.MtgInfo info;
    /**
     * Created in load; showAd calls show on it, so an instance must have loaded first.
     */
    private MBInterstitialHandler handler;
    public CloseCallback closeListener;
    public NoAdCall noAdCallback;

    public MtgInterstitial(AdEntity.MtgInfo info) {
        this.info = info;
    }

    private void showAdBefore(Activity activity) {
        ScreenUtil.postToMainDelayed(() -> {
            showAd(activity);
        }, ChapingManager.delayTime());
    }

    /**
     * Preload passes no adListener, so adInfo for cached ads comes only from showCached.
     */
    public static void preload(Activity activity, AdEntity.MtgInfo info) {
        new MtgInterstitial(info).load(activity, true, null);
    }

    public static void showLater(MtgInterstitial ad, Activity activity) {
        ad.showAdBefore(activity);
    }

    /**
     * FIFO shared by all instances: successful preloads append and showCached removes index 0.
     */
    private static final ArrayList<MtgInterstitial> cache = new ArrayList<>();

    public static boolean hasCached() {
        return cache.size() > 0;
    }

    /**
     * Returns the list itself, so changes made by callers affect the queue.
     */
    public static ArrayList getCache() {
        return cache;
    }

    public static NoAdCall getNoAdCallback(MtgInterstitial interstitial) {
        return interstitial.noAdCallback;
    }

    public static CloseCallback getCloseListener(MtgInterstitial interstitial) {
        return interstitial.closeListener;
    }

    public static boolean showCached(Activity activity, ChapingManager.AdListener adListener) {
        try {
            boolean hasReady = cache.size() > 0;
            if (hasReady) {
                MtgInterstitial ad = cache.remove(0);
                // Reported with the combined id; for example, pId p1 and uId u1 give p1:u1.
                if (adListener != null) adListener.adInfo("mtg", ad.info.pId + ":" + ad.info.uId);
                ad.showAdBefore(activity);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The activity only decides whether to show; the handler stays bound to the activity given at
     * load time.
     */
    private void showAd(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing())
                handler.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void load(Activity activity, boolean isPreload, ChapingManager.AdListener adListener) {
        // Without SDK initialization no handler is created, and noAdCallback is told instead.
        if (!MtgInitState.initialized) {
            if (noAdCallback != null) noAdCallback.back("mtg SDK未初始化");
            return;
        }
        String adUnitId = info.pId + ":" + info.uId;
        AdEventReporter.reportInterstitial("request", "", adUnitId, "mtg");
        // The SDK reads the unit id under the literal key unit_id and the placement id under its
        // own constant.
        HashMap<String, Object> map = new HashMap<>();
        map.put("unit_id", info.uId);
        map.put(MBridgeConstans.PLACEMENT_ID, info.pId);
        handler = new MBInterstitialHandler(activity, map);
        handler.setInterstitialListener(new InterstitialListener() {
            private boolean clicked, exposed;

            @Override
            public void onInterstitialLoadSuccess() {
                AmJyLog.log("---mtg插屏---", "onInterstitialLoadSuccess");
                AdEventReporter.reportInterstitial("request_success", "", adUnitId, "mtg");
                if (isPreload) {
                    cache.add(MtgInterstitial.this);
                } else {
                    showAdBefore(activity);
                }
            }

            @Override
            public void onInterstitialLoadFail(String msg) {
                AmJyLog.log("---mtg插屏---", "onInterstitialLoadFail " + msg);
                AdEventReporter.reportInterstitial("request_failed", msg, adUnitId, "mtg");
                // A failed preload is only logged and reported; only a direct load notifies
                // noAdCallback.
                if (!isPreload) if (noAdCallback != null) noAdCallback.back(msg);
            }

            @Override
            public void onInterstitialShowSuccess() {
                AmJyLog.log("---mtg插屏---", "onInterstitialShowSuccess");
                if (!exposed) {
                    exposed = true;
                    // For direct loads, adInfo is sent here on the first successful show.
                    if (adListener != null) adListener.adInfo("mtg", adUnitId);
                    AdEventReporter.reportInterstitial("exposure", "", adUnitId, "mtg");
                }
            }

            @Override
            public void onInterstitialShowFail(String msg) {
                AmJyLog.log("---mtg插屏---", "onInterstitialShowFail " + msg);
            }

            @Override
            public void onInterstitialClosed() {
                AmJyLog.log("---mtg插屏---", "onInterstitialClosed");
                // closeListener is read when the ad closes, so it can be set after loading.
                if (closeListener != null) closeListener.back();
            }

            @Override
            public void onInterstitialAdClick() {
                AmJyLog.log("---mtg插屏---", "onInterstitialAdClick");
                if (!clicked) {
                    clicked = true;
                    AdEventReporter.reportInterstitial("click", "", adUnitId, "mtg");
                }
            }
        });
        // Starts the request; the result arrives through the listener set just above.
        handler.preload();
    }
}
