/*
 * Keeps per-platform ladders of preloaded reward-video ads in one shared instance, fed by the
 * remote config. updateFromConfig parses the "cache" section and builds a sorted price tier list
 * for each named platform. It passes that list to the platform's refresh method, which rebuilds
 * the groups only when the tiers changed, prunes stale entries and starts that platform's load
 * chain. Each load method works on the group at its index, requesting one ad at a time, and moves
 * on when the pool is full, the request gate refuses or failures reach requestNum; ad callbacks
 * re-enter the chain. The loading flags block a new config pass while any chain runs, and
 * selectBestAd and removeCachedAd let callers pick and discard entries.
 */
package app.ad.reward.cache;

import android.app.Activity;

import app.cache.AdCacheItem;
import app.cache.AdPriceBean;
import app.ad.config.AdConfigManager;
import app.ad.config.GdtInitFlag;
import app.ad.config.KsInitFlag;
import app.ad.config.MtgInitState;
import app.ad.config.TtAdManagerHolder;
import app.util.AmJyLog;
import app.util.LocalFileStore;

import com.pelvonia.ad.cache.IRewardAdCache;
import com.pelvonia.ad.manager.CacheManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激励视频分层缓存
 * 按平台管理激励视频广告的预加载
 */
public class RewardVideoCache {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static RewardVideoCache instance;

    /**
     * One group list per platform, indexed in the order of the sorted tier list; refresh rebuilds
     * a list only when its tiers change, so kept groups carry their pooled entries across config
     * passes.
     */
    public final ArrayList<RewardCacheGroup> gdtItems = new ArrayList<>();
    public final ArrayList<RewardCacheGroup> gdt2Items = new ArrayList<>();
    public final ArrayList<RewardCacheGroup> kuaishouItems = new ArrayList<>();
    public final ArrayList<RewardCacheGroup> toutiaoItems = new ArrayList<>();
    public final ArrayList<RewardCacheGroup> mtgItems = new ArrayList<>();

    /**
     * Mintegral chain state; its pool size defaults to 3, unlike the other platforms' default of
     * 1.
     */
    private boolean mtgLoading = false;
    private int mtgIndex = 0;
    private int mtgPoolSize = 3;

    /**
     * requestNum caps failures on one group before its chain moves to the next group. requestNext
     * set to 1 makes a success advance to the next group; any other value ends the chain after the
     * first success.
     */
    private int mtgTimeout = 600;
    private int mtgFailCount = 0;
    private int requestNum = 3;
    private int requestNext = 0;

    /**
     * Maximum entries a group may hold before its chain skips to the next group, set from each
     * config item's "num".
     */
    private int kuaishouPoolSize = 1;
    private int gdt2PoolSize = 1;
    private int gdtPoolSize = 1;
    private int toutiaoPoolSize = 1;

    /**
     * Per-platform "timeout" values; each new entry gets timeout * 1000 as cacheDuration, so the
     * default 600 gives 600000.
     */
    private int kuaishouTimeout = 600;
    private int gdt2Timeout = 600;
    private int gdtTimeout = 600;
    private int toutiaoTimeout = 600;

    // 没有任何平台会设置该标志，始终为 false
    private boolean adLoading = false;

    /**
     * Per-platform chain state: the flag is true while a chain is running, the index is the group
     * being filled, and the fail count counts errors on that group only.
     */
    private boolean kuaishouLoading = false;
    private int kuaishouIndex = 0;
    private int kuaishouFailCount = 0;

    private boolean gdt2Loading = false;
    private int gdt2Index = 0;
    private int gdt2FailCount = 0;

    private boolean gdtLoading = false;
    private int gdtIndex = 0;
    private int gdtFailCount = 0;

    private boolean toutiaoLoading = false;
    private int toutiaoIndex = 0;
    private int toutiaoFailCount = 0;

    private RewardVideoCache() {
    }

    /**
     * Checks null twice, once without the lock for the common path and again inside the class
     * lock, so two threads racing on first use get one instance.
     */
    public static RewardVideoCache getInstance() {
        if (instance == null) {
            synchronized (RewardVideoCache.class) {
                if (instance == null) {
                    instance = new RewardVideoCache();
                }
            }
        }
        return instance;
    }

    /**
     * 从列表中选出最优的广告
     */
    public static Object selectBestAd(List<RewardAdCache> list) {
        // Ranks by price, which the loaders fill with the group's price, so a higher value
        // wins. On a tie, the entry with the smaller expireTime wins. An empty list gives null.
        // The scan starts from the last entry, and that entry stays chosen unless an earlier one
        // beats it. Example with (price, expireTime) entries (5,100), (8,100), (8,200): it
        // starts with (8,200), (5,100) loses, and (8,100) ties on the count but expires sooner, so
        // (8,100) is returned.
        if (list.size() == 0) return null;
        if (list.size() == 1) return list.get(0);
        RewardAdCache bestAd = list.get(list.size() - 1);
        for (int i = 0; i < list.size() - 1; ++i) {
            if (bestAd.price < list.get(i).price ||
                    bestAd.price == list.get(i).price && list.get(i).expireTime < bestAd.expireTime) {
                bestAd = list.get(i);
            }
        }
        return bestAd;
    }

    // ==================== 穿山甲 ====================
    private void refreshToutiaoItems(Activity activity, ArrayList<AdPriceBean> list) {
        AmJyLog.log("--- 缓存 视频分层 ---", "cacheToutiaoReward " + list.toString() + " isCanUse: " + TtAdManagerHolder.initialized + ", request_num=" + requestNum);
        // Returning here leaves the existing groups and their entries untouched and starts no
        // chain, while the index and fail-count reset done by updateFromConfig still stands.
        if (!TtAdManagerHolder.initialized) return;
        if (list.size() <= 0) return;

        // Groups are rebuilt when the ids, prices, lows or counts change. An unchanged list keeps
        // the existing groups with their pooled caches. index gets the position in the sorted
        // list, while price, low and count are copied.
        if (!AdCacheItem.sameTiers(toutiaoItems, list)) {
            toutiaoItems.clear();
            for (int i = 0; i < list.size(); ++i) {
                RewardCacheGroup group = new RewardCacheGroup();
                group.source = "toutiao";
                group.index = i;
                group.id = list.get(i).id;
                group.price = list.get(i).price;
                group.low = list.get(i).low;
                group.count = list.get(i).count;
                toutiaoItems.add(group);
            }
        }

        // Groups just built have a null list, which becomes empty. Kept groups drop entries with
        // status 1 for which isExpired reports true, and every entry with status 2. The rest stay
        // and count toward the pool.
        for (RewardCacheGroup group : toutiaoItems) {
            if (group.toutiaoCaches == null) {
                group.toutiaoCaches = new ArrayList<>();
            } else {
                Iterator<TtRewardCache> it = group.toutiaoCaches.iterator();
                while (it.hasNext()) {
                    RewardAdCache cache = it.next();
                    if (cache.status == 1 && cache.isExpired()) {
                        it.remove();
                    } else if (cache.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        // The index was reset to 0 by updateFromConfig just before, so the chain starts at the
        // first group in sorted order.
        loadToutiaoAd(activity);
    }

    /**
     * Handles one group per call and recurses or waits for a callback to handle the next, so at
     * most one request from this chain is in flight at a time. Both callbacks re-enter it through
     * the trigger helper.
     */
    private synchronized void loadToutiaoAd(Activity activity) {
        // Ends the chain and clears the flag once the index runs past the last group. A requestNum
        // of 0 or below makes the fail check true at once, so nothing loads.
        if (toutiaoItems.size() <= toutiaoIndex || toutiaoFailCount >= requestNum) {
            toutiaoLoading = false;
            return;
        }
        toutiaoLoading = true;
        RewardCacheGroup group = toutiaoItems.get(toutiaoIndex);
        ArrayList<TtRewardCache> caches = group.toutiaoCaches;

        // Pruned again because callbacks re-enter long after refresh ran, and entries may have
        // expired or changed status meanwhile.
        Iterator<TtRewardCache> it = caches.iterator();
        while (it.hasNext()) {
            RewardAdCache cache = it.next();
            if (cache.status == 1 && cache.isExpired()) {
                it.remove();
            } else if (cache.status == 2) {
                it.remove();
            }
        }

        // Every entry left counts, including one whose load has not answered yet. Example with
        // pool size 1: group 0 holds one entry, so the index moves to 1, the fail count resets and
        // the call recurses onto group 1.
        if (caches.size() >= toutiaoPoolSize) {
            toutiaoIndex++;
            toutiaoFailCount = 0;
            loadToutiaoAd(activity);
            return;
        }

        // A fresh entry per request. Its cacheDuration is the platform timeout scaled by 1000.
        TtRewardCache ttCache = new TtRewardCache();
        ttCache.cacheDuration = toutiaoTimeout * 1000;
        ttCache.adId = group.id;
        // The entry carries the group's price, which is the value selectBestAd ranks on.
        ttCache.price = group.price;

        // A refused request skips the group just as a full pool does, without recording any
        // request for it.
        if (!CacheManager.isCanRequsetFenceng("shipin", "toutiao", ttCache.adId, group.count, group.low)) {
            toutiaoIndex++;
            toutiaoFailCount = 0;
            loadToutiaoAd(activity);
            return;
        }

        LocalFileStore.writeCacheLog("tt 视频分层 request id: " + group.id + ", price: " + group.price);
        // State 1 is recorded before the request goes out; the success callback records state 2
        // for the same id.
        CacheManager.updateCacheInfoFenceng("shipin", 1, "toutiao", group.id);
        ttCache.reportEvent("request", "");

        // Success with requestNext 1 moves on after one ad even if the pool still has room;
        // otherwise the flag clears and the chain stops, leaving later groups for the next pass.
        // Errors retry the same group. Example with requestNum 3: errors one and two leave the
        // fail count at 1 and 2 and reload the same group. The third resets it to 0 and moves to
        // the next group.
        ttCache.setCallback(new IRewardAdCache() {
            @Override
            public void success() {
                LocalFileStore.writeCacheLog("tt 视频分层 success id: " + group.id + ", price: " + group.price);
                CacheManager.updateCacheInfoFenceng("shipin", 2, "toutiao", group.id);
                if (requestNext == 1) {
                    incToutiaoIndex();
                    resetToutiaoFailCount();
                    triggerToutiaoLoad(activity);
                } else {
                    clearToutiaoLoading();
                }
            }

            @Override
            public void error(String errorMessage) {
                LocalFileStore.writeCacheLog("tt 视频分层 error id: " + group.id + ", price: " + group.price + " -- " + errorMessage);
                incToutiaoFailCount();
                if (getToutiaoFailCount() >= requestNum) {
                    resetToutiaoFailCount();
                    incToutiaoIndex();
                }
                triggerToutiaoLoad(activity);
            }
        });

        TTAdNative adNative = TtAdManagerHolder.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(group.id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(500, 500)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID("")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();

        // ttCache is handed to the SDK as the load listener, so results reach the callback set
        // above. It joins the group right after the call, which is what the pool check counts on
        // the next pass.
        adNative.loadRewardVideoAd(adSlot, ttCache);
        group.toutiaoCaches.add(ttCache);
    }

    /**
     * Callbacks reach the loader through this helper; the loader is synchronized, so each re-entry
     * takes the instance lock.
     */
    private void triggerToutiaoLoad(Activity activity) {
        loadToutiaoAd(activity);
    }

    private void incToutiaoFailCount() {
        toutiaoFailCount++;
    }

    private void resetToutiaoFailCount() {
        toutiaoFailCount = 0;
    }

    private int getToutiaoFailCount() {
        return toutiaoFailCount;
    }

    private void incToutiaoIndex() {
        toutiaoIndex++;
    }

    /**
     * Called only from success when requestNext is not 1. The error path never clears the flag
     * itself; it retries, or the loader's stop check clears it.
     */
    private void clearToutiaoLoading() {
        toutiaoLoading = false;
    }

    // ==================== 广点通普通激励视频 ====================
    private void refreshGdtItems(Activity activity, ArrayList<AdPriceBean> list) {
        // The init check comes before the log here, so an uninitialized SDK logs nothing, unlike
        // the toutiao path.
        if (!GdtInitFlag.initialized) return;
        if (list.size() <= 0) return;

        AmJyLog.log("--- 缓存 视频分层 ---", "gdtsize=" + gdtItems.size() + ", adids=" + list.size() + ", request_num=" + requestNum);
        if (!AdCacheItem.sameTiers(gdtItems, list)) {
            gdtItems.clear();
            for (int i = 0; i < list.size(); ++i) {
                RewardCacheGroup group = new RewardCacheGroup();
                group.source = "gdt";
                group.index = i;
                group.id = list.get(i).id;
                group.price = list.get(i).price;
                group.low = list.get(i).low;
                group.count = list.get(i).count;
                gdtItems.add(group);
            }
        }

        // Same pruning as the toutiao refresh, applied to the standard reward-video entries.
        for (RewardCacheGroup group : gdtItems) {
            if (group.gdtCaches == null) {
                group.gdtCaches = new ArrayList<>();
            } else {
                Iterator<GdtRewardCache> it = group.gdtCaches.iterator();
                while (it.hasNext()) {
                    RewardAdCache cache = it.next();
                    if (cache.status == 1 && cache.isExpired()) {
                        it.remove();
                    } else if (cache.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        loadGdtAd(activity);
    }

    /**
     * Same chain rules as loadToutiaoAd, using the gdt index, fail count, pool size and timeout.
     */
    private synchronized void loadGdtAd(Activity activity) {
        if (gdtItems.size() <= gdtIndex || gdtFailCount >= requestNum) {
            gdtLoading = false;
            return;
        }
        gdtLoading = true;
        RewardCacheGroup group = gdtItems.get(gdtIndex);

        Iterator<GdtRewardCache> it = group.gdtCaches.iterator();
        while (it.hasNext()) {
            RewardAdCache cache = it.next();
            if (cache.status == 1 && cache.isExpired()) {
                it.remove();
            } else if (cache.status == 2) {
                it.remove();
            }
        }

        if (group.gdtCaches.size() >= gdtPoolSize) {
            gdtIndex++;
            gdtFailCount = 0;
            loadGdtAd(activity);
            return;
        }

        GdtRewardCache gdtCache = new GdtRewardCache();
        gdtCache.cacheDuration = gdtTimeout * 1000;
        gdtCache.adId = group.id;
        gdtCache.price = group.price;

        // The gate key is "gdt" and the group source is also "gdt".
        if (!CacheManager.isCanRequsetFenceng("shipin", "gdt", gdtCache.adId, group.count, group.low)) {
            gdtIndex++;
            gdtFailCount = 0;
            loadGdtAd(activity);
            return;
        }

        // Request logging and cache-info state 1 use the "gdt" key, matching the gate call above.
        LocalFileStore.writeCacheLog("gdt 视频分层 request id: " + group.id + ", price: " + group.price);
        CacheManager.updateCacheInfoFenceng("shipin", 1, "gdt", group.id);

        gdtCache.setCallback(new IRewardAdCache() {
            @Override
            public void success() {
                LocalFileStore.writeCacheLog("gdt 视频分层 success id: " + group.id + ", price: " + group.price);
                CacheManager.updateCacheInfoFenceng("shipin", 2, "gdt", group.id);
                if (requestNext == 1) {
                    incGdtIndex();
                    resetGdtFailCount();
                    triggerGdtLoad(activity);
                } else {
                    clearGdtLoading();
                }
            }

            @Override
            public void error(String errorMessage) {
                LocalFileStore.writeCacheLog("gdt 视频分层 error id: " + group.id + ", price: " + group.price + " -- " + errorMessage);
                incGdtFailCount();
                if (getGdtFailCount() >= requestNum) {
                    resetGdtFailCount();
                    incGdtIndex();
                }
                triggerGdtLoad(activity);
            }
        });

        // The entry is passed as the SDK listener and keeps the RewardVideoAD it created.
        gdtCache.rewardAd = new RewardVideoAD(activity, group.id, gdtCache);
        gdtCache.rewardAd.loadAD();
        // Here the request event is reported after loadAD, while the toutiao path reports it
        // before building the request.
        gdtCache.reportEvent("request", "");
        group.gdtCaches.add(gdtCache);
    }

    private void triggerGdtLoad(Activity activity) {
        loadGdtAd(activity);
    }

    private void incGdtFailCount() {
        gdtFailCount++;
    }

    private void resetGdtFailCount() {
        gdtFailCount = 0;
    }

    private int getGdtFailCount() {
        return gdtFailCount;
    }

    private void incGdtIndex() {
        gdtIndex++;
    }

    private void clearGdtLoading() {
        gdtLoading = false;
    }

    // ==================== 广点通Express模板激励视频 ====================
    private void refreshGdt2Items(Activity activity, ArrayList<AdPriceBean> list) {
        // Shares the init flag with the standard gdt path, so both are skipped together when it is
        // false.
        if (!GdtInitFlag.initialized) return;
        if (list.size() <= 0) return;

        AmJyLog.log("--- 缓存 视频分层 ---", "gdt2size=" + gdt2Items.size() + ", adids=" + list.size() + ", request_num=" + requestNum);
        if (!AdCacheItem.sameTiers(gdt2Items, list)) {
            gdt2Items.clear();
            for (int i = 0; i < list.size(); ++i) {
                RewardCacheGroup group = new RewardCacheGroup();
                group.source = "gdt";
                group.index = i;
                group.id = list.get(i).id;
                group.price = list.get(i).price;
                group.low = list.get(i).low;
                group.count = list.get(i).count;
                gdt2Items.add(group);
            }
        }

        for (RewardCacheGroup group : gdt2Items) {
            if (group.gdtExpressCaches == null) {
                group.gdtExpressCaches = new ArrayList<>();
            } else {
                Iterator<GdtExpressRewardCache> it = group.gdtExpressCaches.iterator();
                while (it.hasNext()) {
                    RewardAdCache cache = it.next();
                    if (cache.status == 1 && cache.isExpired()) {
                        it.remove();
                    } else if (cache.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        loadGdt2Ad(activity);
    }

    /**
     * Same chain rules as the other loaders, with its own index, fail count, pool size and
     * timeout, so it runs independently of loadGdtAd.
     */
    private synchronized void loadGdt2Ad(Activity activity) {
        if (gdt2Items.size() <= gdt2Index || gdt2FailCount >= requestNum) {
            gdt2Loading = false;
            return;
        }
        gdt2Loading = true;
        RewardCacheGroup group = gdt2Items.get(gdt2Index);

        Iterator<GdtExpressRewardCache> it = group.gdtExpressCaches.iterator();
        while (it.hasNext()) {
            RewardAdCache cache = it.next();
            if (cache.status == 1 && cache.isExpired()) {
                it.remove();
            } else if (cache.status == 2) {
                it.remove();
            }
        }

        if (group.gdtExpressCaches.size() >= gdt2PoolSize) {
            gdt2Index++;
            gdt2FailCount = 0;
            loadGdt2Ad(activity);
            return;
        }

        GdtExpressRewardCache expressCache = new GdtExpressRewardCache();
        expressCache.cacheDuration = gdt2Timeout * 1000;
        expressCache.adId = group.id;
        expressCache.price = group.price;

        // This variant uses "gdt2" as the gate and cache-info key, while its groups keep source
        // "gdt".
        if (!CacheManager.isCanRequsetFenceng("shipin", "gdt2", expressCache.adId, group.count, group.low)) {
            gdt2Index++;
            gdt2FailCount = 0;
            loadGdt2Ad(activity);
            return;
        }

        LocalFileStore.writeCacheLog("gdt2 视频分层 request id: " + group.id + ", price: " + group.price);
        CacheManager.updateCacheInfoFenceng("shipin", 1, "gdt2", group.id);

        expressCache.setCallback(new IRewardAdCache() {
            @Override
            public void success() {
                LocalFileStore.writeCacheLog("gdt2 视频分层 success id: " + group.id + ", price: " + group.price);
                CacheManager.updateCacheInfoFenceng("shipin", 2, "gdt2", group.id);
                if (requestNext == 1) {
                    incGdt2Index();
                    resetGdt2FailCount();
                    triggerGdt2Load(activity);
                } else {
                    clearGdt2Loading();
                }
            }

            @Override
            public void error(String errorMessage) {
                LocalFileStore.writeCacheLog("gdt2 视频分层 error id: " + group.id + ", price: " + group.price + " -- " + errorMessage);
                incGdt2FailCount();
                if (getGdt2FailCount() >= requestNum) {
                    resetGdt2FailCount();
                    incGdt2Index();
                }
                triggerGdt2Load(activity);
            }
        });

        expressCache.reportEvent("request", "");
        // Built from the entry's adId with the entry as listener; the request event was reported
        // just before.
        expressCache.expressAd = new ExpressRewardVideoAD(activity, expressCache.adId, expressCache);
        expressCache.expressAd.loadAD();
        group.gdtExpressCaches.add(expressCache);
    }

    private void triggerGdt2Load(Activity activity) {
        loadGdt2Ad(activity);
    }

    private void incGdt2FailCount() {
        gdt2FailCount++;
    }

    private void resetGdt2FailCount() {
        gdt2FailCount = 0;
    }

    private int getGdt2FailCount() {
        return gdt2FailCount;
    }

    private void incGdt2Index() {
        gdt2Index++;
    }

    private void clearGdt2Loading() {
        gdt2Loading = false;
    }

    // ==================== 快手 ====================
    private void refreshKuaishouItems(Activity activity, ArrayList<AdPriceBean> list) {
        // No log line on this path; the init and empty-list checks are the same as the others.
        if (!KsInitFlag.initialized) return;
        if (list.size() <= 0) return;

        if (!AdCacheItem.sameTiers(kuaishouItems, list)) {
            kuaishouItems.clear();
            for (int i = 0; i < list.size(); ++i) {
                RewardCacheGroup group = new RewardCacheGroup();
                group.source = "kuaishou";
                group.index = i;
                group.id = list.get(i).id;
                group.price = list.get(i).price;
                group.low = list.get(i).low;
                group.count = list.get(i).count;
                kuaishouItems.add(group);
            }
        }

        for (RewardCacheGroup group : kuaishouItems) {
            if (group.kuaishouCaches == null) {
                group.kuaishouCaches = new ArrayList<>();
            } else {
                Iterator<KsRewardCache> it = group.kuaishouCaches.iterator();
                while (it.hasNext()) {
                    RewardAdCache cache = it.next();
                    if (cache.status == 1 && cache.isExpired()) {
                        it.remove();
                    } else if (cache.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        loadKuaishouAd(activity);
    }

    /**
     * Same chain rules as the other loaders, applied to the kuaishou groups.
     */
    private synchronized void loadKuaishouAd(Activity activity) {
        if (kuaishouItems.size() <= kuaishouIndex || kuaishouFailCount >= requestNum) {
            kuaishouLoading = false;
            return;
        }
        kuaishouLoading = true;
        RewardCacheGroup group = kuaishouItems.get(kuaishouIndex);

        Iterator<KsRewardCache> it = group.kuaishouCaches.iterator();
        while (it.hasNext()) {
            RewardAdCache cache = it.next();
            if (cache.status == 1 && cache.isExpired()) {
                it.remove();
            } else if (cache.status == 2) {
                it.remove();
            }
        }

        if (group.kuaishouCaches.size() >= kuaishouPoolSize) {
            kuaishouIndex++;
            kuaishouFailCount = 0;
            loadKuaishouAd(activity);
            return;
        }

        KsRewardCache ksCache = new KsRewardCache();
        ksCache.cacheDuration = kuaishouTimeout * 1000;
        ksCache.adId = group.id;
        ksCache.price = group.price;

        if (!CacheManager.isCanRequsetFenceng("shipin", "kuaishou", ksCache.adId, group.count, group.low)) {
            kuaishouIndex++;
            kuaishouFailCount = 0;
            loadKuaishouAd(activity);
            return;
        }

        LocalFileStore.writeCacheLog("kuaishou 视频分层 request id: " + group.id + ", price: " + group.price);
        CacheManager.updateCacheInfoFenceng("shipin", 1, "kuaishou", group.id);

        ksCache.setCallback(new IRewardAdCache() {
            @Override
            public void success() {
                LocalFileStore.writeCacheLog("kuaishou 视频分层 success id: " + group.id + ", price: " + group.price);
                CacheManager.updateCacheInfoFenceng("shipin", 2, "kuaishou", group.id);
                if (requestNext == 1) {
                    incKuaishouIndex();
                    resetKuaishouFailCount();
                    triggerKuaishouLoad(activity);
                } else {
                    clearKuaishouLoading();
                }
            }

            @Override
            public void error(String errorMessage) {
                LocalFileStore.writeCacheLog("kuaishou 视频分层 error id: " + group.id + ", price: " + group.price + " -- " + errorMessage);
                incKuaishouFailCount();
                if (getKuaishouFailCount() >= requestNum) {
                    resetKuaishouFailCount();
                    incKuaishouIndex();
                }
                triggerKuaishouLoad(activity);
            }
        });

        // The entry starts its own request here rather than through an SDK object built in this
        // class, and no request event is reported on this path.
        ksCache.loadAd();
        group.kuaishouCaches.add(ksCache);
    }

    private void triggerKuaishouLoad(Activity activity) {
        loadKuaishouAd(activity);
    }

    private void incKuaishouFailCount() {
        kuaishouFailCount++;
    }

    private void resetKuaishouFailCount() {
        kuaishouFailCount = 0;
    }

    private int getKuaishouFailCount() {
        return kuaishouFailCount;
    }

    private void incKuaishouIndex() {
        kuaishouIndex++;
    }

    private void clearKuaishouLoading() {
        kuaishouLoading = false;
    }

    // ==================== Mintegral ====================
    private void refreshMtgItems(Activity activity, ArrayList<AdPriceBean> list) {
        if (!MtgInitState.initialized) return;
        if (list.size() <= 0) return;

        if (!AdCacheItem.sameTiers(mtgItems, list)) {
            mtgItems.clear();
            for (int i = 0; i < list.size(); ++i) {
                RewardCacheGroup group = new RewardCacheGroup();
                group.source = "mtg";
                group.index = i;
                group.placementId = list.get(i).label;
                group.unitId = list.get(i).tag;
                // The group id joins the two values with a colon. Label "a" and tag "b" give
                // "a:b". This combined id is the gate, cache-info and log key, while placementId
                // and unitId go to the SDK.
                group.id = list.get(i).label + ":" + list.get(i).tag;
                group.price = list.get(i).price;
                group.low = list.get(i).low;
                group.count = list.get(i).count;
                mtgItems.add(group);
            }
        }

        for (RewardCacheGroup group : mtgItems) {
            if (group.mtgCaches == null) {
                group.mtgCaches = new ArrayList<>();
            } else {
                Iterator<MtgRewardCache> it = group.mtgCaches.iterator();
                while (it.hasNext()) {
                    RewardAdCache cache = it.next();
                    if (cache.status == 1 && cache.isExpired()) {
                        it.remove();
                    } else if (cache.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        loadMtgAd(activity);
    }

    /**
     * Same chain rules as the other loaders. The pool default of 3 lets a group hold up to three
     * entries before the chain moves on.
     */
    private synchronized void loadMtgAd(Activity activity) {
        if (mtgItems.size() <= mtgIndex || mtgFailCount >= requestNum) {
            mtgLoading = false;
            return;
        }
        mtgLoading = true;
        RewardCacheGroup group = mtgItems.get(mtgIndex);

        Iterator<MtgRewardCache> it = group.mtgCaches.iterator();
        while (it.hasNext()) {
            RewardAdCache cache = it.next();
            if (cache.status == 1 && cache.isExpired()) {
                it.remove();
            } else if (cache.status == 2) {
                it.remove();
            }
        }

        if (group.mtgCaches.size() >= mtgPoolSize) {
            mtgIndex++;
            mtgFailCount = 0;
            loadMtgAd(activity);
            return;
        }

        // Built from the group's placement and unit ids. No adId is set on this entry; the gate
        // below uses group.id instead.
        MtgRewardCache mtgCache = new MtgRewardCache(group.placementId, group.unitId);
        mtgCache.cacheDuration = mtgTimeout * 1000;
        mtgCache.price = group.price;

        if (!CacheManager.isCanRequsetFenceng("shipin", "mtg", group.id, group.count, group.low)) {
            mtgIndex++;
            mtgFailCount = 0;
            loadMtgAd(activity);
            return;
        }

        LocalFileStore.writeCacheLog("mtg 视频分层 request id: " + group.id + ", price: " + group.price);
        CacheManager.updateCacheInfoFenceng("shipin", 1, "mtg", group.id);

        mtgCache.setCallback(new IRewardAdCache() {
            @Override
            public void success() {
                LocalFileStore.writeCacheLog("mtg 视频分层 success id: " + group.id + ", price: " + group.price);
                CacheManager.updateCacheInfoFenceng("shipin", 2, "mtg", group.id);
                if (requestNext == 1) {
                    incMtgIndex();
                    resetMtgFailCount();
                    triggerMtgLoad(activity);
                } else {
                    clearMtgLoading();
                }
            }

            @Override
            public void error(String errorMessage) {
                LocalFileStore.writeCacheLog("mtg 视频分层 error id: " + group.id + ", price: " + group.price + " -- " + errorMessage);
                incMtgFailCount();
                if (getMtgFailCount() >= requestNum) {
                    resetMtgFailCount();
                    incMtgIndex();
                }
                triggerMtgLoad(activity);
            }
        });

        mtgCache.reportEvent("request", "");
        // The handler gets the entry's placement and unit ids and the adapter wrapping the entry
        // as listener. The entry joins the group only after load is called.
        mtgCache.handler = new MBRewardVideoHandler(activity, mtgCache.placementId, mtgCache.unitId);
        mtgCache.handler.setRewardVideoListener(new MtgRewardListenerAdapter(mtgCache));
        mtgCache.handler.load();
        group.mtgCaches.add(mtgCache);
    }

    private void triggerMtgLoad(Activity activity) {
        loadMtgAd(activity);
    }

    private void incMtgFailCount() {
        mtgFailCount++;
    }

    private void resetMtgFailCount() {
        mtgFailCount = 0;
    }

    private int getMtgFailCount() {
        return mtgFailCount;
    }

    private void incMtgIndex() {
        mtgIndex++;
    }

    private void clearMtgLoading() {
        mtgLoading = false;
    }

    // ==================== 配置更新入口 ====================
    /**
     * 读取配置 "cache" 中 "shipin" 类型的广告位，按平台开始缓存激励视频
     * 有平台仍在加载时不做处理
     */
    public final synchronized void updateFromConfig(Activity activity) {
        AmJyLog.log("--- 缓存 视频分层 ---",
                "开始缓存视频分层广告 cache " + toutiaoLoading + ":" + gdtLoading);
        // Any running chain blocks the whole pass, including platforms that are idle, so tiers
        // only change between chains.
        if (toutiaoLoading || gdtLoading || gdt2Loading || adLoading || kuaishouLoading || mtgLoading)
            return;
        JSONObject config = AdConfigManager.getConfig();
        if (config == null) return;

        JSONObject cache = config.optJSONObject("cache");
        if (cache == null) return;

        // request_next is read before the status check, so it changes even on a pass that stops
        // because status is not 1.
        requestNext = cache.optInt("request_next", 0);

        int status = cache.optInt("status", 0);
        if (status != 1) return;

        // request_num is only reread when status is 1; otherwise the previous value, 3 at start,
        // stays in force.
        requestNum = cache.optInt("request_num", 3);

        JSONArray configs = cache.optJSONArray("configs");
        if (configs == null || configs.length() <= 0) return;

        for (int i = 0; i < configs.length(); ++i) {
            JSONObject item = configs.optJSONObject(i);
            // A missing "dev" reads as 100, so such items are kept.
            int dev = item.optInt("dev", 100);
            // 仅使用 dev 不大于 107 的配置项
            if (107 < dev) continue;

            JSONArray ads = item.optJSONArray("ads");
            if (ads == null || ads.length() <= 0) continue;

            JSONArray adids = null;
            // Only the first "ads" entry whose type is "shipin" is used; later matches are
            // ignored.
            for (int j = 0; j < ads.length(); ++j) {
                JSONObject ad = ads.optJSONObject(j);
                if (ad.optString("type").equals("shipin")) {
                    adids = ad.optJSONArray("ids");
                    break;
                }
            }
            if (adids == null || adids.length() <= 0) continue;

            ArrayList<AdPriceBean> adslist = new ArrayList<>();
            // Missing fields read as 0 or an empty string through the opt defaults. pId and uId
            // fill label and tag, which only the mtg groups use.
            for (int j = 0; j < adids.length(); ++j) {
                AdPriceBean bean = new AdPriceBean();
                JSONObject idJson = adids.optJSONObject(j);
                bean.id = idJson.optString("id");
                bean.price = idJson.optInt("price");
                bean.low = idJson.optInt("low");
                bean.count = idJson.optInt("count");
                bean.label = idJson.optString("pId");
                bean.tag = idJson.optString("uId");
                adslist.add(bean);
            }
            // Sorted before any group is built, so group.index and the chain order follow the
            // sorted order.
            AdPriceBean.sortByPrice(adslist);

            // Each case resets the index and fail count before refreshing, so the chain restarts
            // at the first group. "num" defaults to 1, or to 3 for "mtg", and "timeout" defaults
            // to 600. Unknown names are ignored.
            switch (item.optString("name")) {
                case "toutiao":
                    toutiaoIndex = 0;
                    toutiaoFailCount = 0;
                    toutiaoPoolSize = item.optInt("num", 1);
                    toutiaoTimeout = item.optInt("timeout", 600);
                    refreshToutiaoItems(activity, adslist);
                    break;
                case "gdt":
                    gdtIndex = 0;
                    gdtFailCount = 0;
                    gdtPoolSize = item.optInt("num", 1);
                    gdtTimeout = item.optInt("timeout", 600);
                    refreshGdtItems(activity, adslist);
                    break;
                case "gdt2":
                    gdt2Index = 0;
                    gdt2FailCount = 0;
                    gdt2PoolSize = item.optInt("num", 1);
                    gdt2Timeout = item.optInt("timeout", 600);
                    refreshGdt2Items(activity, adslist);
                    break;
                case "kuaishou":
                    kuaishouIndex = 0;
                    kuaishouFailCount = 0;
                    kuaishouPoolSize = item.optInt("num", 1);
                    kuaishouTimeout = item.optInt("timeout", 600);
                    refreshKuaishouItems(activity, adslist);
                    break;
                case "mtg":
                    mtgIndex = 0;
                    mtgFailCount = 0;
                    mtgPoolSize = item.optInt("num", 3);
                    mtgTimeout = item.optInt("timeout", 600);
                    refreshMtgItems(activity, adslist);
                    break;
            }
        }
    }

    /**
     * 从缓存列表中移除指定广告
     */
    public final void removeCachedAd(Object adCache) {
        if (adCache == null) return;

        // Dispatches on the entry's runtime class and searches every group of that platform, since
        // the caller passes only the entry. ArrayList.remove(Object) drops the first equal
        // element, and objects of any other class are ignored. No loader runs here, so the freed
        // pool slot is refilled only on a later chain.
        if (adCache instanceof TtRewardCache) {
            for (RewardCacheGroup group : toutiaoItems) {
                if (group.toutiaoCaches != null) {
                    group.toutiaoCaches.remove(adCache);
                }
            }
        } else if (adCache instanceof GdtRewardCache) {
            for (RewardCacheGroup group : gdtItems) {
                if (group.gdtCaches != null) {
                    group.gdtCaches.remove(adCache);
                }
            }
        } else if (adCache instanceof GdtExpressRewardCache) {
            for (RewardCacheGroup group : gdt2Items) {
                if (group.gdtExpressCaches != null) {
                    group.gdtExpressCaches.remove(adCache);
                }
            }
        } else if (adCache instanceof KsRewardCache) {
            for (RewardCacheGroup group : kuaishouItems) {
                if (group.kuaishouCaches != null) {
                    group.kuaishouCaches.remove(adCache);
                }
            }
        } else if (adCache instanceof MtgRewardCache) {
            for (RewardCacheGroup group : mtgItems) {
                if (group.mtgCaches != null) {
                    group.mtgCaches.remove(adCache);
                }
            }
        }
    }
}
