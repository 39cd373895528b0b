/*
 * Shows interstitial ads on request and keeps one ready for later calls. showChaping throttles and
 * applies a stored percentage gate. It then tries, in order, a tiered entry from
 * ChapingCacheManager, plain preloads held by the per-network interstitial classes, and a live
 * load for a platform chosen by AdConfigManager, falling back to showDadi when a live load finds
 * no ad. Most paths end with cacheByConfigWhenNoCache, which refills either the tiered cache or,
 * through cache, a plain preload. When the dadi draw succeeds, close callbacks call showChaping
 * again with force set, and that forced call never schedules another.
 */
package com.pelvonia.ad.c;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.ad.chaping.sdk.GdtChapingAd;
import app.ad.chaping.sdk.GdtExpressChapingAd;
import app.ad.chaping.sdk.KsChapingAd;
import app.ad.chaping.sdk.MtgChapingAd;
import app.ad.chaping.sdk.ToutiaoNativeAd;
import app.ad.config.AdConfigManager;
import app.interstitial.CloseCallback;
import app.interstitial.GdtInterstitial;
import app.interstitial.GdtUnifiedInterstitial;
import app.interstitial.InterstitialAdManager;
import app.interstitial.KsInterstitial;
import app.interstitial.MtgInterstitial;
import app.util.AmJyLog;
import app.util.LocalFileStore;

import com.pelvonia.ad.bean.AdEntity;
import com.pelvonia.ad.cache.c.ChapingCacheManager;
import com.pelvonia.ad.tools.SpManager;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

@Keep
public class ChapingManager {
    /**
     * Start time of the last accepted showChaping call, shared by all callers; it is set before
     * the percentage gate, so even a call that is then gated out blocks others for 1500 ms.
     */
    private static final AtomicLong lastShowTime = new AtomicLong();

    /**
     * Starts one plain preload for a platform chosen by AdConfigManager. It skips when a tiered
     * entry is held (getCache(false)) or when any network already has a pending or cached plain
     * interstitial, so it does not stack a second preload.
     */
    public static void cache(Activity activity) {
        try {
            if (ChapingCacheManager.getInstance().getCache(false) != null) {
                LocalFileStore.writeCacheLog("插屏 存在底价缓存 不再进行无底价缓存");
                return;
            }
            AdEntity entity = AdConfigManager.pickPlatformAd("chaping");
            if (entity == null) {
                return;
            }
            // An id is required even for mtg, whose preload then uses the MtgInfo pair instead.
            String adId = entity.getRandomAdId();
            if (TextUtils.isEmpty(adId)) {
                return;
            }

            if (InterstitialAdManager.hasPending()) {
                return;
            }

            if (KsInterstitial.hasCached()) {
                return;
            }
            if (GdtUnifiedInterstitial.hasCached()) {
                return;
            }
            if (GdtInterstitial.hasCached()) {
                return;
            }
            if (MtgInterstitial.hasCached()) {
                return;
            }

            // Names not listed preload nothing.
            switch (entity.getName()) {
                case "toutiao":
                    InterstitialAdManager.preload(activity, adId);
                    break;
                case "gdt":
                    GdtUnifiedInterstitial.preload(activity, adId);
                    break;
                case "gdt2":
                    GdtInterstitial.preload(activity, adId);
                    break;
                case "kuaishou":
                    KsInterstitial.preload(adId);
                    break;
                case "mtg":
                    AdEntity.MtgInfo info = entity.getRandomMtg();
                    if (info != null) {
                        MtgInterstitial.preload(activity, info);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With shouldSkipCache set, retried false does nothing and retried true starts a plain preload
     * through cache; otherwise the tiered cache is refilled. showChaping passes false before
     * trying to show and true after a show path is taken, so plain preloading happens only after
     * the show attempt.
     */
    private static void cacheByConfigWhenNoCache(Activity activity, boolean retried) {
        if (AdConfigManager.shouldSkipCache("chaping")) {
            if (!retried) {
                return;
            }
            LocalFileStore.writeCacheLog("插屏缓存 未启用价格分层 开始无底价预加载");
            cache(activity);
            return;
        }
        LocalFileStore.writeCacheLog("插屏缓存 未匹配到分层缓存 开始价格分层缓存");
        ChapingCacheManager.getInstance().cache(activity);
    }

    /**
     * Stored chaping_delay value, or 1000 when none is stored.
     */
    public static long delayTime() {
        return SpManager.getLong("chaping_delay", 1000);
    }

    @Keep
    public static void showChaping(Activity activity, AdListener adListener) {
        showChaping(activity, adListener, false);
    }

    /**
     * Synchronized on the class, so concurrent calls run one at a time and the 1500 ms check drops
     * the later one: with a call accepted at t, one at t+1000 ms returns at once while one at
     * t+1600 ms proceeds. Forced calls from close callbacks face the same check.
     */
    private synchronized static void showChaping(Activity activity, AdListener adListener,
                                                 boolean force) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime.get() < 1500) { // 1.5秒内不能多次调用插屏
            return;
        }
        lastShowTime.set(System.currentTimeMillis());

        try {
            // Proceeds only when the stored percentage is at least a draw of 0..99: 30 passes 31
            // of 100 draws, 0 passes only a draw of 0. force skips this gate.
            int chapingGailv = SpManager.getInt("chaping_gailv", 0);
            int randAllNumber = new Random().nextInt(100);
            if (!force && chapingGailv < randAllNumber) { // 不展示插屏分层广告
                return;
            }
            int s_chance = SpManager.getInt("s_chance", 0);
            // dadi decides whether closing this ad triggers one forced showChaping with a null
            // listener; s_chance 10 gives 11 of 100 draws, and it is false for every forced call.
            boolean dadi = new Random().nextInt(100) <= s_chance && !force;
            ChapingCacheManager manager = ChapingCacheManager.getInstance();
            Object object = manager.getCache();
            if (object != null) { // 存在价格分层缓存
                // A refill is requested before the held entry is used, so the next call can find a
                // fresh tiered entry.
                manager.cache(activity);

                // Each branch shows its entry only when it is usable (ready, status 1, not
                // expired as checked). Otherwise control falls through to the preloaded and live
                // paths below, without the tiered refill call.
                if (object instanceof ToutiaoNativeAd) {
                    // adInfo is reported before rendering starts; the close callback reaches the
                    // ad through the interaction listener attached to ttAd.
                    ToutiaoNativeAd toutiaoNativeAd = (ToutiaoNativeAd) object;
                    if (toutiaoNativeAd.isReady()) {
                        LocalFileStore.writeCacheLog("插屏分层 使用 tt " + toutiaoNativeAd.adId
                                + ", price: " + toutiaoNativeAd.price);
                        if (adListener != null) {
                            adListener.adInfo("toutiao", toutiaoNativeAd.adId);
                        }
                        CloseCallback closeCallback = () -> {
                            if (dadi) {
                                showChaping(activity, null, true);
                            }
                        };
                        if (toutiaoNativeAd.isReady()) {
                            ToutiaoNativeAd.InteractionListener interactionListener =
                                    new ToutiaoNativeAd.InteractionListener(activity, toutiaoNativeAd.adId,
                                            toutiaoNativeAd.ttAd);
                            interactionListener.callback = closeCallback;
                            toutiaoNativeAd.ttAd.setExpressInteractionListener(interactionListener);
                            toutiaoNativeAd.ttAd.render();
                            return;
                        }
                        return;
                    }
                } else if (object instanceof GdtChapingAd) {
                    GdtChapingAd gdtChapingAd = (GdtChapingAd) object;
                    if (!gdtChapingAd.isExpired() && (gdtChapingAd.status == 1)) {
                        LocalFileStore.writeCacheLog("插屏分层 使用 gdt " + gdtChapingAd.adId
                                + ", price: " + gdtChapingAd.price);
                        if (adListener != null) {
                            adListener.adInfo("gdt", gdtChapingAd.adId);
                        }
                        gdtChapingAd.closeCallback = () -> {
                            if (dadi) {
                                showChaping(activity, null, true);
                            }
                        };
                        try {
                            // If the activity is finishing or the unified ad is missing, nothing
                            // is shown, yet the method still returns and tries no other path.
                            if (activity != null && !activity.isFinishing()
                                    && gdtChapingAd.unifiedAd != null) {
                                gdtChapingAd.unifiedAd.showAsPopupWindow(activity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else if (object instanceof GdtExpressChapingAd) {
                    GdtExpressChapingAd gdtExpressChapingAd = (GdtExpressChapingAd) object;
                    if (gdtExpressChapingAd.expressAd != null && gdtExpressChapingAd.status == 1) {
                        LocalFileStore.writeCacheLog("插屏分层 使用 gdt2 " + gdtExpressChapingAd.adId
                                + ", price: " + gdtExpressChapingAd.price);
                        if (adListener != null) {
                            // Reported under gdt, the same platform name as the unified entry.
                            adListener.adInfo("gdt", gdtExpressChapingAd.adId);
                        }
                        gdtExpressChapingAd.closeCallback = () -> {
                            if (dadi) {
                                showChaping(activity, null, true);
                            }
                        };
                        try {
                            if (gdtExpressChapingAd.expressAd != null && activity != null
                                    && !activity.isFinishing()) {
                                gdtExpressChapingAd.expressAd.showHalfScreenAD(activity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                } else if (object instanceof KsChapingAd) {
                    KsChapingAd ksChapingAd = (KsChapingAd) object;
                    if (!ksChapingAd.isExpired() && ksChapingAd.status == 1 && ksChapingAd.ksAd != null) {
                        LocalFileStore.writeCacheLog("插屏分层 使用 ks " + ksChapingAd.adId
                                + ", price: " + ksChapingAd.price);
                        if (adListener != null) {
                            adListener.adInfo("kuaishou", ksChapingAd.adId);
                        }
                        ksChapingAd.closeCallback = () -> {
                            if (dadi) {
                                showChaping(activity, null, true);
                            }
                        };
                        // closeCallback is assigned first so the entry already holds it when
                        // showWithDelay runs.
                        ksChapingAd.showWithDelay(activity);
                        return;
                    }
                } else if (object instanceof MtgChapingAd) {
                    MtgChapingAd mtgChapingAd = (MtgChapingAd) object;
                    if (mtgChapingAd.status == 1 && mtgChapingAd.mtgHandler != null && !mtgChapingAd.isExpired()) {
                        LocalFileStore.writeCacheLog("插屏分层 使用 mtgmb " + mtgChapingAd.adId
                                + ", price: " + mtgChapingAd.price);
                        mtgChapingAd.closeCallback = () -> {
                            if (dadi) {
                                showChaping(activity, null, true);
                            }
                        };
                        mtgChapingAd.showDelayed(activity);
                        return;
                    }
                }
            } else {
                LocalFileStore.writeCacheLog("插屏分层 未匹配到分层缓存");
                // No tiered entry: with retried false, a skip-cache setting leaves plain
                // preloading to the call made after showing, while otherwise tiered caching starts
                // now.
                cacheByConfigWhenNoCache(activity, false);
            }

            // Plain preloads are tried in this fixed order, and the first that shows ends the call
            // after a refill request. Only GdtUnifiedInterstitial and InterstitialAdManager
            // receive the close callback here, so dadi has no effect when GdtInterstitial,
            // KsInterstitial or MtgInterstitial shows.
            if (GdtUnifiedInterstitial.showCached(activity, adListener, () -> {
                if (dadi) {
                    showChaping(activity, null, true);
                }
            })) {
                cacheByConfigWhenNoCache(activity, true);
                return;
            }
            // This one is selected by hasPending and shown with showNext, unlike the showCached
            // checks around it.
            if (InterstitialAdManager.hasPending()) {
                InterstitialAdManager.showNext(activity, adListener, () -> {
                    if (dadi) {
                        showChaping(activity, null, true);
                    }
                });
                cacheByConfigWhenNoCache(activity, true);
                return;
            }
            if (GdtInterstitial.showCached(activity, adListener)) {
                cacheByConfigWhenNoCache(activity, true);
                return;
            }
            if (KsInterstitial.showCached(activity, adListener)) {
                cacheByConfigWhenNoCache(activity, true);
                return;
            }
            if (MtgInterstitial.showCached(activity, adListener)) {
                cacheByConfigWhenNoCache(activity, true);
                return;
            }

            // Live load: a platform entry, or else the reward-video entry for chaping; with
            // neither, the listener gets onNoAd and no refill is requested.
            AdEntity entity = AdConfigManager.pickPlatformAd("chaping");
            if (entity == null) {
                entity = AdConfigManager.pickRewardVideoAd("chaping");
                if (entity == null) {
                    //此处不打底 需要通知用户 未能获取到广告
                    if (adListener != null) {
                        adListener.onNoAd("未匹配到广告");
                    }
                    return;
                }
            }
            String adId = entity.getRandomAdId();
            if (TextUtils.isEmpty(adId)) {
                //此处不打底 需要通知用户 未能获取到广告
                if (adListener != null) {
                    adListener.onNoAd("未匹配到广告");
                }
                return;
            }
            // The show count is recorded when loading starts, before the network reports success
            // or failure.
            AdConfigManager.recordShowNum("chaping", entity.getName(), adId);
            switch (entity.getName()) {
                case "gdt":
                    GdtUnifiedInterstitial gdtAd = new GdtUnifiedInterstitial(adId);
                    // A load that finds no ad falls back to showDadi, which loads with no close
                    // callback.
                    gdtAd.noAdCallback = s -> showDadi(activity, adListener);
                    gdtAd.load(activity, adListener, () -> {
                        if (dadi) {
                            showChaping(activity, null, true);
                        }
                    });
                    break;
                case "gdt2":
                    GdtInterstitial gdtAd2 = new GdtInterstitial(activity, adId);
                    gdtAd2.noAdCallback = s -> showDadi(activity, adListener);
                    gdtAd2.closeListener = () -> {
                        if (dadi) {
                            showChaping(activity, null, true);
                        }
                    };
                    gdtAd2.load(true, activity, adListener);
                    break;
                case "kuaishou":
                    KsInterstitial ks = new KsInterstitial();
                    ks.load(activity, adId, s -> showDadi(activity, adListener), adListener, () -> {
                        if (dadi) {
                            showChaping(activity, null, true);
                        }
                    });

                    break;
                case "toutiao":
                    InterstitialAdManager toutiaoAd = new InterstitialAdManager();
                    toutiaoAd.noAdCallback = s -> showDadi(activity, adListener);
                    toutiaoAd.load(activity, adId, adListener, () -> {
                        if (dadi) {
                            showChaping(activity, null, true);
                        }
                    });

                    break;
                case "mtg":
                    // An mtg entry without an MtgInfo goes straight to showDadi.
                    AdEntity.MtgInfo mtgInfo = entity.getRandomMtg();
                    if (mtgInfo != null) {
                        MtgInterstitial mtg = new MtgInterstitial(mtgInfo);
                        mtg.noAdCallback = s -> showDadi(activity, adListener);
                        mtg.closeListener = () -> {
                            if (dadi) {
                                showChaping(activity, null, true);
                            }
                        };
                        mtg.load(activity, false, adListener);
                    } else {
                        showDadi(activity, adListener);
                    }
                    break;
                // Unknown platform names also go to showDadi.
                default:
                    showDadi(activity, adListener);
                    break;
            }

            // Runs once a live load has been started, not after it completes.
            cacheByConfigWhenNoCache(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback loader: takes the reward-video entry for chaping and loads it with a null close
     * callback, so no forced extra show follows. A load failure reaches the listener as onNoAd
     * with a platform word before the reason; mtg and unknown names get onNoAd at once.
     */
    private static void showDadi(Activity activity, AdListener listener) {
        try {
            AmJyLog.log("--- 缓存 ---", "插屏打底");
            AdEntity entity = AdConfigManager.pickRewardVideoAd("chaping");
            if (entity == null) {
                if (listener != null) listener.onNoAd("未匹配到广告");
                return;
            }
            String adId = entity.getRandomAdId();
            if (TextUtils.isEmpty(adId)) {
                if (listener != null) listener.onNoAd("未匹配到广告");
                return;
            }
            // Counted before loading, as on the live path in showChaping.
            AdConfigManager.recordShowNum("chaping", entity.getName(), adId);
            switch (entity.getName()) {
                case "toutiao":
                    AmJyLog.log("--- 缓存 ---", "插屏打底 tt");
                    InterstitialAdManager manager = new InterstitialAdManager();
                    manager.noAdCallback = s -> {
                        if (listener != null) listener.onNoAd("toutiao "+s);
                    };
                    manager.load(activity, adId, listener, null);
                    break;
                case "gdt":
                    AmJyLog.log("--- 缓存 ---", "插屏打底 gdt");
                    GdtUnifiedInterstitial gdtAd = new GdtUnifiedInterstitial(adId);
                    gdtAd.noAdCallback = s -> {
                        if (listener != null) listener.onNoAd("gdt "+s);
                    };
                    gdtAd.load(activity, listener, null);
                    break;
                case "gdt2":
                    AmJyLog.log("--- 缓存 ---", "插屏打底 gdt2");
                    GdtInterstitial gdtAd2 = new GdtInterstitial(activity, adId);
                    gdtAd2.noAdCallback = s -> {
                        if (listener != null) listener.onNoAd("gdt "+s);
                    };
                    gdtAd2.load(true, activity, listener);
                    break;
                case "kuaishou":
                    AmJyLog.log("--- 缓存 ---", "插屏打底 ks");
                    KsInterstitial ks = new KsInterstitial();
                    ks.load(activity, adId, s -> {
                        if (listener != null) listener.onNoAd("kuaishou "+s);
                    }, listener, null);
                    break;
                default:
                    if (listener != null) listener.onNoAd("未匹配到广告");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Keep
    public interface AdListener {
        @Keep
        void onNoAd(String reason);

        @Keep
        void adInfo(String platform, String codeId);
    }
}
