/*
 * Chooses an ad platform for a slot from configuration and loads one video ad through the matching
 * BaseAd adapter, wiring each adapter's callbacks back to this manager. playVideo is the entry
 * point: it settles the ad ID, then either goes through CacheRewardVideoAd or hands off to pickAd,
 * which dispatches by platform name. An adapter error lands in tryNextAd, which allows one
 * configuration re-fetch followed by another playVideo; the next failure ends in notifyFailure.
 * Completion posts notifyShowDone on the main thread to record the show, and close runs
 * reportExposure. Fields such as randomAdId, adName and cacheFallback persist across the retry.
 */
package app.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.ad.config.AdConfigManager;
import app.util.AmJyLog;
import app.util.AppContext;
import app.util.LocalFileStore;
import app.ad.reward.cache.RewardVideoCache;

import ad.provider.CacheRewardVideoAd;
import ad.provider.GdtInterstitial;
import ad.provider.GdtRewardVideo;
import ad.provider.GdtExpressRewardVideo;
import ad.provider.KuaishouFullScreenVideo;
import ad.provider.KuaishouRewardVideo;
import ad.provider.MtgInterstitialVideo;
import ad.provider.MtgRewardAdapter;
import ad.provider.ToutiaoFullScreenAdapter;
import ad.provider.ToutiaoRewardAdapter;

import com.pelvonia.ad.Call;
import com.pelvonia.ad.bean.AdEntity;
import com.pelvonia.ad.video.VideoManager;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 视频广告管理器。
 *
 * <p>按配置选择广告平台加载视频广告，可先走缓存广告；加载失败时重新获取配置重试一次。</p>
 */
public final class VideoAdManager {
    /**
     * The adapter most recently loaded; reportExposure checks it to read the actual source and ID
     * when a cached ad was used.
     */
    public BaseAd currentAd;
    public String tag;
    private AdEntity adEntity;
    public Call errorCall;
    /**
     * Last chosen ad ID. pickAd reuses it when it is set, and the MTG loaders overwrite it with a
     * "pId:uId" pair, which notifyShowDone and reportExposure then record.
     */
    private String randomAdId;
    private String adName;
    private String adSlot;
    /**
     * Allows a single retry: tryNextAd clears it on first use, and every later call goes straight
     * to notifyFailure. Volatile so the cleared value is visible across threads.
     */
    private volatile boolean canPost = true;
    private Call failCall;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    /**
     * Set by notifyFailure so rewardCall and the toast run at most once, even if failure is
     * reported repeatedly.
     */
    private boolean finished = false;
    public Call showCall;
    private boolean qpMode = false;          // true = 使用 QP 广告位
    public Call rewardCall;
    public Call skipCall;
    public boolean hasVideo;
    public VideoManager.VideoListener listener;
    /**
     * Once retryWithoutCache sets it, playVideo takes the direct platform path instead of the
     * cached ad for the rest of this manager's life.
     */
    private boolean cacheFallback = false; // 缓存广告失败后不再走缓存

    private VideoAdManager() {
    }

    public VideoAdManager(Activity activity, String adSlot) {
        this(activity, adSlot, "");
    }

    /**
     * @param activity 当前 Activity
     * @param adSlot   广告位 key
     * @param tag      业务标识
     */
    private VideoAdManager(Activity activity, String adSlot, String tag) {
        this.activity = activity;
        this.adSlot = adSlot;
        this.tag = tag;
        this.qpMode = false;
        // The initial entity comes from pickPlatformAd; retries use pickRewardVideoAd in
        // refreshEntity instead.
        this.adEntity = AdConfigManager.pickPlatformAd(adSlot);
    }

    private void pickAd(AdEntity adEntity) {
        boolean qpMode = this.qpMode;
        String randomAdId;

        // ========== 计算 randomAdId ==========
        if (adEntity.getQp_gailv() <= 0 || adEntity.getQpAdId() == null || adEntity.getQpAdId().size() <= 0) {
            if (TextUtils.isEmpty(this.randomAdId)) {
                this.randomAdId = adEntity.getRandomAdId();
            }
            randomAdId = this.randomAdId;
        } else {
            // 按概率选用 QP 广告位
            Random random = new Random();
            // 概率检查：是否切换到 QP ID
            if (random.nextInt(100) <= adEntity.getQp_gailv()) {
                // Only the local flag changes, so QP dispatch applies to this pick alone.
                qpMode = true;
                randomAdId = adEntity.getQpRandomAdId();
                this.randomAdId = randomAdId;
            } else {
                if (!TextUtils.isEmpty(this.randomAdId)) {
                    randomAdId = this.randomAdId;
                } else {
                    this.randomAdId = adEntity.getRandomAdId();
                    randomAdId = this.randomAdId;
                }
            }
        }

        // ========== 初始化处理 ==========
        this.adName = adEntity.getName();
        // An empty ID cannot be loaded, so it is handled like a load error and goes to tryNextAd.
        if (TextUtils.isEmpty(randomAdId)) {
            tryNextAd();
            return;
        }
        // ========== 按平台分发到各加载器 ==========
        if (qpMode) {
            switch (adEntity.getName()) {
                case "gdt":
                    loadGdtQp(randomAdId);
                    break;
                case "toutiao":
                    loadToutiaoQp(randomAdId);
                    break;
                case "kuaishou":
                    loadKuaishouQp(randomAdId);
                    break;
                case "mtg":
                    loadMtgQp(adEntity);
                    break;
                // Unknown platform names are handled like a load error and go to tryNextAd.
                default:
                    tryNextAd();
                    break;
            }
        } else {
            switch (adEntity.getName()) {
                case "gdt":
                    loadGdt(randomAdId);
                    break;
                case "gdt2":
                    loadGdt2(randomAdId);
                    break;
                case "toutiao":
                    loadToutiao(randomAdId);
                    break;
                case "kuaishou":
                    loadKuaishou(randomAdId);
                    break;
                case "mtg":
                    loadMtg(adEntity);
                    break;
                default:
                    tryNextAd();
                    break;
            }
        }
    }

    private void loadCachedReward(AdEntity adEntity, String randomAdId) {
        AmJyLog.log("-JGFC_XX_AD--VideoCacheManager---", "loadCacheReward");
        CacheRewardVideoAd cachedJsAd = new CacheRewardVideoAd(activity, randomAdId, adSlot);
        // The cached ad's ready callback re-enters pickAd with the same entity, so loading
        // continues on the direct platform path.
        cachedJsAd.callback = () -> onEntityReady(adEntity);
        // A cache error bypasses the canPost gate: it sets cacheFallback and re-fetches
        // configuration at once, so a later platform error can still use the tryNextAd retry.
        cachedJsAd.errorCall = () -> retryWithoutCache();
        cachedJsAd.completeCall = this::onPlayFinished;
        cachedJsAd.closeCall = this::reportExposure;
        // The adapter's reward callback is forwarded to this manager's errorCall and its skip
        // callback to failCall; the same wiring repeats in every loader below.
        cachedJsAd.rewardCall = errorCall;
        cachedJsAd.skipCall = failCall;
        // withIds stores tag as the adapter's appId and the chosen ID as its slotId; load() then
        // runs prepare and the first doShow synchronously before currentAd is assigned.
        currentAd = cachedJsAd.withIds(tag, randomAdId).load();
    }

    private void loadToutiao(String randomAdId) {
        BaseAd ToutiaoRewardAd = new ToutiaoRewardAdapter(activity, randomAdId, adSlot);
        ToutiaoRewardAd.completeCall = this::onPlayFinished;
        ToutiaoRewardAd.errorCall = () -> tryNextAd();
        ToutiaoRewardAd.closeCall = this::reportExposure;
        ToutiaoRewardAd.rewardCall = errorCall;
        ToutiaoRewardAd.skipCall = failCall;
        currentAd = ToutiaoRewardAd.withIds(tag, randomAdId).load();
    }

    private void loadGdt2(String randomAdId) {
        BaseAd gdtRewardAd = new GdtExpressRewardVideo(activity, randomAdId, adSlot);
        gdtRewardAd.completeCall = this::onPlayFinished;
        gdtRewardAd.errorCall = () -> tryNextAd();
        gdtRewardAd.closeCall = this::reportExposure;
        gdtRewardAd.rewardCall = errorCall;
        gdtRewardAd.skipCall = failCall;
        currentAd = gdtRewardAd.withIds(tag, randomAdId).load();
    }

    private void loadMtgQp(AdEntity adEntity) {
        AdEntity.MtgInfo randomMtg = adEntity.getRandomMtgQp();
        if (randomMtg == null) {
            tryNextAd();
            return;
        }
        // Example: pId "a" and uId "b" give "a:b", which replaces the field value rather than a
        // local, so later recording uses the pair.
        randomAdId = randomMtg.pId + ":" + randomMtg.uId;
        MtgInterstitialVideo ad = new MtgInterstitialVideo(activity, randomAdId, adSlot);
        ad.mtgInfo = randomMtg;
        ad.completeCall = this::onPlayFinished;
        ad.errorCall = () -> tryNextAd();
        ad.closeCall = this::reportExposure;
        ad.rewardCall = errorCall;
        ad.skipCall = failCall;
        currentAd = ad.withIds(tag, randomAdId).load();
    }

    private void loadToutiaoQp(String randomAdId) {
        BaseAd ToutiaoFullScreenAd = new ToutiaoFullScreenAdapter(activity, randomAdId, adSlot);
        ToutiaoFullScreenAd.completeCall = this::onPlayFinished;
        ToutiaoFullScreenAd.errorCall = () -> tryNextAd();
        ToutiaoFullScreenAd.closeCall = this::reportExposure;
        ToutiaoFullScreenAd.rewardCall = errorCall;
        ToutiaoFullScreenAd.skipCall = failCall;
        currentAd = ToutiaoFullScreenAd.withIds(tag, randomAdId).load();
    }

    private void loadGdt(String randomAdId) {
        BaseAd gdtRewardAd = new GdtRewardVideo(activity, randomAdId, adSlot);
        gdtRewardAd.completeCall = this::onPlayFinished;
        gdtRewardAd.errorCall = () -> tryNextAd();
        gdtRewardAd.closeCall = this::reportExposure;
        gdtRewardAd.rewardCall = errorCall;
        gdtRewardAd.skipCall = failCall;
        currentAd = gdtRewardAd.withIds(tag, randomAdId).load();
    }

    private void loadKuaishou(String randomAdId) {
        BaseAd ksRewardAd = new KuaishouRewardVideo(activity, randomAdId, adSlot);
        ksRewardAd.completeCall = this::onPlayFinished;
        ksRewardAd.errorCall = () -> tryNextAd();
        ksRewardAd.closeCall = this::reportExposure;
        ksRewardAd.rewardCall = errorCall;
        ksRewardAd.skipCall = failCall;
        // Kuaishou adapters get the configured Kuaishou app ID as their slotId, while the ad ID
        // still reaches the adapter through its constructor.
        currentAd = ksRewardAd.withIds(tag, AdConfigManager.getAppId("kuaishou")).load();
    }

    private void loadKuaishouQp(String randomAdId) {
        BaseAd ksFullScreenAd = new KuaishouFullScreenVideo(activity, randomAdId, adSlot);
        ksFullScreenAd.completeCall = this::onPlayFinished;
        ksFullScreenAd.errorCall = () -> tryNextAd();
        ksFullScreenAd.closeCall = this::reportExposure;
        ksFullScreenAd.rewardCall = errorCall;
        ksFullScreenAd.skipCall = failCall;
        currentAd = ksFullScreenAd.withIds(tag, AdConfigManager.getAppId("kuaishou")).load();
    }

    private void loadGdtQp(String randomAdId) {
        BaseAd ad = new GdtInterstitial(activity, randomAdId, adSlot);
        ad.completeCall = this::onPlayFinished;
        ad.errorCall = () -> tryNextAd();
        ad.closeCall = this::reportExposure;
        ad.rewardCall = errorCall;
        ad.skipCall = failCall;
        currentAd = ad.withIds(tag, randomAdId).load();
    }

    private void loadMtg(AdEntity adEntity) {
        AdEntity.MtgInfo randomMtg = adEntity.getRandomMtg();
        if (randomMtg == null) {
            tryNextAd();
            return;
        }
        randomAdId = randomMtg.pId + ":" + randomMtg.uId;
        MtgRewardAdapter ad = new MtgRewardAdapter(activity, randomAdId, adSlot);
        ad.mtgInfo = randomMtg;
        ad.completeCall = this::onPlayFinished;
        ad.errorCall = () -> tryNextAd();
        ad.closeCall = this::reportExposure;
        ad.rewardCall = errorCall;
        ad.skipCall = failCall;
        currentAd = ad.withIds(tag, randomAdId).load();
    }

    /**
     * Any exception from Toast is swallowed so notifyFailure never throws from here.
     */
    private static void showLoadError() {
        try {
            Toast.makeText(AppContext.getInstance().getApplicationContext(), "视频加载失败，请稍后再试~", android.widget.Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEntityReady(AdEntity entity) {
        pickAd(entity);
    }

    /**
     * The first call posts refreshEntity to the main thread; after that canPost is false and any
     * later call reports failure. Synchronized so two racing adapter errors cannot both take the
     * retry.
     */
    private synchronized void tryNextAd() {
        if (canPost) {
            mainHandler.post(() -> refreshEntity());
        } else {
            notifyFailure();
        }
        canPost = false;
    }

    private void retryWithoutCache() {
        cacheFallback = true;
        refreshEntity();
    }

    /**
     * A null entity from configuration ends the attempt; otherwise playVideo restarts routing with
     * the new entity.
     */
    private void refreshEntity() {
        adEntity = AdConfigManager.pickRewardVideoAd(adSlot);
        if (adEntity == null) {
            notifyFailure();
            return;
        }
        playVideo();
    }

    /**
     * rewardCall and the toast run only before the first failure, and the toast is skipped when
     * hasVideo is set; failCall runs on every call.
     */
    private void notifyFailure() {
        if (rewardCall != null && !finished) {
            rewardCall.back();
            if (!hasVideo) {
                showLoadError();
            }
        }
        finished = true;
        if (failCall != null) failCall.back();
    }

    private void notifySkipStart() {
        if (skipCall != null) skipCall.back();
    }

    /**
     * Recording happens only when showCall is set; adEntity and randomAdId are read when the
     * posted task runs, so they reflect any retry that replaced them.
     */
    private void notifyShowDone() {
        if (showCall != null) {
            showCall.back();
            AmJyLog.log("======", adEntity.getName() + "-" + randomAdId);
            AdConfigManager.recordShowNum("shipin", adEntity.getName(), randomAdId);
            AdConfigManager.updateLimitAdIdNum(adEntity, adSlot, randomAdId);
        }
    }

    /**
     * Posted rather than called directly so the callbacks and config updates run on the main
     * thread, whatever thread the adapter completes on.
     */
    public final synchronized void onPlayFinished() {
        mainHandler.post(() -> notifyShowDone());
    }

    public final void reportExposure() {
        if (listener != null) {
            // 缓存广告时取其实际来源与广告 ID，否则用 adName/randomAdId
            String finalAdName = adName;
            String finalAdId = randomAdId;
            if (currentAd != null && currentAd instanceof CacheRewardVideoAd) {
                String resolvedSource = ((CacheRewardVideoAd) currentAd).adSource;
                // A cached ad's own source replaces adName unless it is empty or still the generic
                // cache label.
                if (!TextUtils.isEmpty(resolvedSource) && !resolvedSource.equals("激励视频缓存")) {
                    finalAdName = resolvedSource;
                }
            }
            if (currentAd != null && currentAd instanceof CacheRewardVideoAd) {
                String resolvedAdId = ((CacheRewardVideoAd) currentAd).adId;
                if (!TextUtils.isEmpty(resolvedAdId)) {
                    finalAdId = resolvedAdId;
                }
            }
            listener.adInfo(finalAdName, finalAdId);
        }
        // skipCall is posted on every exposure, including ones the throttle below stops.
        mainHandler.post(() -> notifySkipStart());
        // lastExposureTime is static, so the one-second window is shared by every manager: calls
        // at 5000 ms and 5600 ms refresh once, and a third at 6200 ms refreshes again, because
        // 5600 did not reset the stamp.
        if (System.currentTimeMillis() - lastExposureTime.get() < 1000) {
            return;
        }
        lastExposureTime.set(System.currentTimeMillis());
        AmJyLog.log("---AdVideo---", "===invokeExposure===");
        // Refreshes the reward video cache from configuration after an ad closes.
        RewardVideoCache.getInstance().updateFromConfig(activity);
    }


    /**
     * 加载并展示视频广告。
     * 按配置可先走缓存广告，否则按平台直接加载。
     */
    public final VideoAdManager playVideo() {
        String randomAdId = null;
        boolean isQpMode = qpMode;
        AmJyLog.log("---AdVideo---", "playVideo");
        // The assignment inside the condition runs only when adEntity is non-null; a null entity
        // or empty ID skips all routing and goes to tryNextAd.
        boolean noRandomAdId = adEntity == null || TextUtils.isEmpty(randomAdId = adEntity.getRandomAdId());
        if (!noRandomAdId) {
            String adName = adEntity.getName();
            String adid = "";
            try {
                // Preference order: the entity's show-count ID, then a showable ID from the config
                // manager, then the random ID; an exception in either lookup falls back to the
                // random ID.
                adid = adEntity.getIdShowNumId();
                if (TextUtils.isEmpty(adid)) {
                    adid = AdConfigManager.pickShowableAdId(adEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            randomAdId = !TextUtils.isEmpty(adid) ? adid : randomAdId;
            this.randomAdId = randomAdId;
            this.adName = adEntity.getName();
            AmJyLog.log("---AdVideo---", "playVideo randomAdId: " + randomAdId);
            // ========== 路由到不同的广告联盟 ==========
            if (isQpMode) {
                // This switch has no default, so an unknown name falls out to tryNextAd below.
                switch (adName) {
                    case "toutiao":
                        loadToutiaoQp(randomAdId);
                        return this;
                    case "gdt":
                        loadGdtQp(randomAdId);
                        return this;
                    case "kuaishou":
                        loadKuaishouQp(randomAdId);
                        return this;
                    case "mtg":
                        loadMtgQp(adEntity);
                        return this;
                }
            } else {
                // Cache-first sends every platform through the cached ad before the name is even
                // checked.
                if (AdConfigManager.isCacheFirst() && !cacheFallback) {
                    AmJyLog.log("--- 缓存 视频分层", "playVideo 分层");
                    loadCachedReward(adEntity, randomAdId);
                    return this;
                }
                switch (adName) {
                    case "gdt":
                        AmJyLog.log("--JGFC_XX_AD-VideoCacheManger---", "gdt  isOpenCache=" + AdConfigManager.isCacheEnabled());
                        // Each platform uses the cached ad when caching is enabled and no cache
                        // error has happened yet, otherwise pickAd loads directly; the five cases
                        // differ only in their log text.
                        if (AdConfigManager.isCacheEnabled() && !cacheFallback) {
                            LocalFileStore.writeCacheLog("gdt 使用缓存ID");
                            loadCachedReward(adEntity, randomAdId);
                        } else {
                            LocalFileStore.writeCacheLog("gdt 未使用缓存ID");
                            // pickAd reuses this.randomAdId, set just above, unless the QP
                            // probability switches it to a QP ID.
                            pickAd(adEntity);
                        }
                        return this;
                    case "gdt2":
                        AmJyLog.log("--JGFC_XX_AD-VideoCacheManger---", "gdt2  isOpenCache=" + AdConfigManager.isCacheEnabled());
                        if (AdConfigManager.isCacheEnabled() && !cacheFallback) {
                            LocalFileStore.writeCacheLog("gdt2 使用缓存ID");
                            loadCachedReward(adEntity, randomAdId);
                        } else {
                            LocalFileStore.writeCacheLog("gdt2 未使用缓存ID");
                            pickAd(adEntity);
                        }
                        return this;
                    case "toutiao":
                        AmJyLog.log("--JGFC_XX_AD-VideoCacheManger---", "toutiao  isOpenCache=" + AdConfigManager.isCacheEnabled());
                        if (AdConfigManager.isCacheEnabled() && !cacheFallback) {
                            LocalFileStore.writeCacheLog("tt 使用缓存ID");
                            loadCachedReward(adEntity, randomAdId);
                        } else {
                            LocalFileStore.writeCacheLog("tt 未使用缓存ID");
                            pickAd(adEntity);
                        }
                        return this;
                    case "kuaishou":
                        AmJyLog.log("--JGFC_XX_AD-VideoCacheManger---", "kuaishou  isOpenCache=" + AdConfigManager.isCacheEnabled());
                        if (AdConfigManager.isCacheEnabled() && !cacheFallback) {
                            LocalFileStore.writeCacheLog("kuaishou 使用缓存ID");
                            loadCachedReward(adEntity, randomAdId);
                        } else {
                            LocalFileStore.writeCacheLog("kuaishou 未使用缓存ID");
                            pickAd(adEntity);
                        }
                        return this;
                    case "mtg":
                        AmJyLog.log("--JGFC_XX_AD-VideoCacheManger---", "mtg  isOpenCache=" + AdConfigManager.isCacheEnabled());
                        if (AdConfigManager.isCacheEnabled() && !cacheFallback) {
                            LocalFileStore.writeCacheLog("mtg 使用缓存ID");
                            loadCachedReward(adEntity, randomAdId);
                        } else {
                            LocalFileStore.writeCacheLog("mtg 未使用缓存ID");
                            pickAd(adEntity);
                        }
                        return this;
                    // An unknown platform name breaks out to tryNextAd.
                    default:
                        break;
                }

            }

        }

        tryNextAd();
        return this;
    }

    /**
     * Static so the throttle in reportExposure spans every instance; the initial 0 lets the first
     * exposure through.
     */
    private static final AtomicLong lastExposureTime = new AtomicLong(0);

}
