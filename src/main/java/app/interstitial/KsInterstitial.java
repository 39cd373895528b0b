/*
 * Loads Kuaishou interstitials along two paths. The static preload() requests one ad, wraps each
 * returned ad in a KsAd and appends it to a static cache; the loading flag stops a second preload
 * from starting while one is pending. showCached() then takes the oldest entry and shows it. The
 * instance method load() requests one ad and shows the first result directly, reporting failures
 * to its NoAdCall. KsAd registers itself as the SDK's interaction listener, shows after
 * ChapingManager.delayTime(), records the show, reports exposure and click once each, and forwards
 * closing to its CloseCallback.
 */
package app.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ad.config.AdConfigManager;
import app.ad.config.KsInitFlag;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.ScreenUtil;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.c.ChapingManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.ArrayList;
import java.util.List;

public final class KsInterstitial {
    /**
     * FIFO of ready ads: preload appends and showCached removes index 0.
     */
    private static final List<KsAd> cache = new ArrayList<>();
    /**
     * Set by preload before the request and cleared by clearLoading from whichever result callback
     * arrives.
     */
    private static volatile boolean loading/*预加载正在加载*/;

    public static void preload(final String unitId) {
        // Empty ids and the id "0" are skipped; any other id must parse as a long below.
        if (TextUtils.isEmpty(unitId) || unitId.equals("0")) return;
        // A preload runs only when nothing is waiting and no earlier preload is still pending.
        if (cache.size() > 0)/*有预缓存的*/ return;
        if (loading) return;
        loading = true;
        AdEventReporter.reportInterstitial("request", "", unitId, "kuaishou");
        // The unit id is parsed as the numeric scene id, and adNum(1) asks for a single ad.
        KsScene scene = new KsScene.Builder(Long.parseLong(unitId))//
                .adNum(1)//
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Clearing the flag first lets a later preload run after this failure.
                clearLoading();
                String message = code + ":" + msg;
                AmJyLog.log("--- 快手插屏 ---", message);
                AdEventReporter.reportInterstitial("request_failed", message, unitId, "kuaishou");
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // Success is reported even when the list is null, in which case nothing is cached.
                clearLoading();
                AdEventReporter.reportInterstitial("request_success", "", unitId, "kuaishou");
                if (list == null) return;
                // Each returned ad gets its own KsAd wrapper, so one response can add several
                // cache entries.
                for (KsInterstitialAd item : list) {
                    KsAd ad = new KsAd(item, unitId);
                    cache.add(ad);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                // Clearing again does no harm, because clearLoading only resets the flag.
                clearLoading();
                AmJyLog.log("--- 快手插屏 ---", "插屏⼴告请求填充个数 " + adNumber);
            }
        });
    }

    public static boolean hasCached() {
        return cache.size() > 0;
    }

    public static List getCache() {
        return cache;
    }

    /**
     * Always returns false; the shown callers ignore the result and use only the reset of loading.
     */
    public static boolean clearLoading() {
        loading = false;
        return false;
    }

    /**
     * Returns whether an ad was taken. The display itself is delayed inside KsAd.show and is
     * skipped if the activity is finishing by then. No close listener is assigned to the dequeued
     * ad here.
     */
    public static boolean showCached(Activity activity, ChapingManager.AdListener adListener) {
        boolean hasReady = cache.size() > 0;
        if (hasReady) {//有预加载的广告
            KsAd ad = cache.remove(0);
            if (adListener != null) adListener.adInfo("kuaishou", KsAd.getUnitId(ad));
            ad.show(activity);
        }
        return hasReady;
    }

    /**
     * This path uses neither the cache nor the loading flag; the id is parsed as a long in the
     * same way.
     */
    public final void load(Activity activity, String id, NoAdCall callback, ChapingManager.AdListener adListener, CloseCallback closeCallback) {
        if (!KsInitFlag.initialized) {
            if (callback != null) callback.back("ks SDK未初始化");
            return;
        }
        AdEventReporter.reportInterstitial("request", "", id, "kuaishou");
        KsScene scene = new KsScene.Builder(Long.parseLong(id))//
                .adNum(1)//
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                String message = code + ":" + msg;
                AmJyLog.log("--- 快手插屏 ---", message);
                AdEventReporter.reportInterstitial("request_failed", message, id, "kuaishou");
                if (callback != null) callback.back(message);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                AdEventReporter.reportInterstitial("request_success", "", id, "kuaishou");
                // Only the first returned ad is shown; an empty or null list is reported as
                // unfilled.
                if (list != null && list.size() > 0) {
                    if (adListener != null) adListener.adInfo("kuaishou", id);
                    KsAd ksAd = new KsAd(list.get(0), id);
                    // Assigned before show so the close callback is wired before display.
                    ksAd.closeListener = closeCallback;
                    ksAd.show(activity);
                } else {
                    if (callback != null) callback.back("ks未填充");
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                AmJyLog.log("--- 快手插屏 ---", "插屏⼴告请求填充个数 " + adNumber);
            }
        });
    }

    /**
     * 快手插屏实例
     */
    public static final class KsAd implements KsInterstitialAd.AdInteractionListener {
        private final KsInterstitialAd ad;
        private final String unitId;
        public CloseCallback closeListener;
        private boolean clicked, exposed;

        /**
         * Registering this wrapper routes the SDK's click, show and close callbacks to the methods
         * below.
         */
        public KsAd(KsInterstitialAd ad, String unitId) {
            this.ad = ad;
            this.unitId = unitId;
            ad.setAdInteractionListener(this);
        }

        public static String getUnitId(KsAd ksAd) {
            return ksAd.unitId;
        }

        /**
         * Defers display to the main thread by ChapingManager.delayTime().
         */
        public final void show(Activity activity) {
            ScreenUtil.postToMainDelayed(() -> {
                showAd(activity);
            }, ChapingManager.delayTime());
        }

        private void showAd(Activity activity) {
            try {
                if (activity != null && !activity.isFinishing()) {
                    // The show is counted only when the activity is usable, just before the SDK
                    // call.
                    AdConfigManager.recordShowNum("chaping", "kuaishou", unitId);
                    // Video in this interstitial plays with sound enabled.
                    KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()//
                            .videoSoundEnable(true)//
                            .build();
                    ad.showInterstitialAd(activity, videoPlayConfig);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onAdClicked() {
            AmJyLog.log("--- 快手插屏 ---", "onAdClicked");
            if (!clicked) {
                clicked = true;
                AdEventReporter.reportInterstitial("2", "", unitId, "kuaishou");
            }
        }

        @Override
        public final void onPageDismiss() {
            AmJyLog.log("--- 快手插屏 ---", "onPageDismiss");
        }

        @Override
        public final void onSkippedAd() {
            AmJyLog.log("--- 快手插屏 ---", "onSkippedAd");
        }

        @Override
        public final void onVideoPlayError(int i, int i1) {
            AmJyLog.log("--- 快手插屏 ---", "onVideoPlayError: " + i + ":" + i1);
        }

        @Override
        public final void onVideoPlayEnd() {
            AmJyLog.log("--- 快手插屏 ---", "onVideoPlayEnd");
        }

        @Override
        public final void onVideoPlayStart() {
            AmJyLog.log("--- 快手插屏 ---", "onVideoPlayStart");
        }

        @Override
        public final void onAdShow() {
            AmJyLog.log("--- 快手插屏 ---", "onAdShow");
            // Exposure is reported once per wrapper, even if the SDK calls onAdShow again.
            if (!exposed) {
                exposed = true;
                AdEventReporter.reportInterstitial("1", "", unitId, "kuaishou");
            }
        }

        @Override
        public final void onAdClosed() {
            AmJyLog.log("--- 快手插屏 ---", "onAdClosed");
            if (closeListener != null) closeListener.back();
        }
    }
}
