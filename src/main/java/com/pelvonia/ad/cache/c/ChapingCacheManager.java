/*
 * Preloads interstitial ads for five ad sources, each from a list of ad ids in tiers, and hands
 * out the best ad it has cached. cache() reads the remote config and builds a list of AdPriceBean
 * per source. It resets that source's cursors and calls the matching cacheX method, which syncs
 * the source's ChapingRequest list, prunes its items and starts the cacheXAd chain. Each chain
 * loads one ad at a time and moves its index and attempt cursors from the listener callbacks. When
 * a chain reaches the end of its list, it clears its loading flag and calls checkCacheOver, which
 * falls back to ChapingManager.cache if no source is still loading and nothing is cached. getCache
 * runs the five getXOne pickers, keeps the sources named in the cache config and picks one ad with
 * getOne, removing it unless asked only to peek.
 */
package com.pelvonia.ad.cache.c;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.cache.AdCacheBase;
import app.cache.AdCacheItem;
import app.cache.AdPriceBean;
import app.ad.chaping.cache.ChapingRequest;
import app.ad.chaping.sdk.GdtChapingAd;
import app.ad.chaping.sdk.GdtExpressChapingAd;
import app.ad.chaping.sdk.KsChapingAd;
import app.ad.chaping.sdk.KsAdLoadListener;
import app.ad.chaping.sdk.MtgChapingAd;
import app.ad.chaping.sdk.MtgChapingListener;
import app.ad.chaping.sdk.ToutiaoNativeAd;
import app.ad.config.AdConfigManager;
import app.ad.config.GdtInitFlag;
import app.ad.config.KsInitFlag;
import app.ad.config.MtgInitState;
import app.ad.config.TtAdManagerHolder;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.DeviceInfo;
import app.util.LocalFileStore;
import app.util.ScreenUtil;

import com.pelvonia.ad.c.ChapingManager;
import com.pelvonia.ad.cache.IRewardAdCache;
import com.pelvonia.ad.manager.CacheManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.nativ.express2.VideoOption2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton holding all cache state. The synchronized cacheXAd methods and the listener callbacks,
 * which re-enter them, both read and write the same cursors, flags and lists. The success
 * callbacks also write the loading flags outside any lock.
 */
@Keep
public class ChapingCacheManager {

    public final static String TAG = "--- 插屏分层 缓存 ---";

    /**
     * Created once, lazily, by getInstance; the constructor is private, so no other path makes an
     * instance.
     */
    private static ChapingCacheManager instance;

    /**
     * One list per source, one ChapingRequest per configured id, in the order of the list that
     * cache() sorted. gdt2List keeps its ads in gdtExpressItems, gdtList in gdtUnifiedItems,
     * ksList in ksItems, mtgList in mtgItems and ttList in toutiaoItems.
     */
    private final ArrayList<ChapingRequest> gdt2List = new ArrayList<>();
    private final ArrayList<ChapingRequest> gdtList = new ArrayList<>();
    private final ArrayList<ChapingRequest> ttList = new ArrayList<>();
    private final ArrayList<ChapingRequest> ksList = new ArrayList<>();
    private final ArrayList<ChapingRequest> mtgList = new ArrayList<>();

    /**
     * The mtg chain state. The loading flag is true while the chain runs. The timeout is in
     * seconds and becomes cacheDuration in milliseconds. The cache number is the most items one
     * request may hold. The index is the current position in mtgList, and the request count is the
     * number of failed loads at that position.
     */
    private boolean mtgLoading = false;
    private int mtgTimeout = 10 * 60;
    private int mtgCacheNum = 3;
    private int curMtgIndex = 0;
    private int curMtgReqNum = 0;

    /**
     * Number of failed loads one id gets before its chain moves to the next id. It also guards
     * each chain: with 0 or less, every cacheXAd ends at once. cache() overwrites it from config
     * with a default of 3 whenever the cache status is 1.
     */
    private int request_num = 1;

    /**
     * These per-source limits and timeouts start at 1 item and 600 seconds. cache() replaces them
     * from each source's config entry, falling back to 3 items and 600 seconds, before that
     * source's chain starts.
     */
    private int ksCacheNum = 1;
    private int gdt2CacheNum = 1;
    private int gdtCacheNum = 1;
    private int ttCacheNum = 1;
    private int ksTimeout = 10 * 60;
    private int gdt2Timeout = 10 * 60;
    private int gdtTimeout = 10 * 60;
    private int ttTimeout = 10 * 60;
    /**
     * Read from config on every cache() call, with a default of 0. When it is 1, a successful load
     * moves the chain to the next id and keeps loading. Any other value stops the chain after its
     * first success.
     */
    private int request_next = 0;

    /**
     * While any of these is true, cache() returns without doing anything. checkCacheOver acts only
     * when all five are false.
     */
    private boolean ttLoading = false;
    private boolean gdtLoading = false;
    private boolean gdt2Loading = false;
    private boolean ksLoading = false;

    /**
     * Cursors for each chain. cache() sets both to 0 before it calls the matching cacheX, so each
     * refresh starts at the first tier. The error callbacks and the skip branches move them
     * forward.
     */
    private int curGdt2Index = 0;
    private int curGdt2ReqNum = 0;
    private int curGdtIndex = 0;
    private int curGdtReqNum = 0;
    private int curTtIndex = 0;
    private int curTtReqNum = 0;
    private int curKsIndex = 0;
    private int curKsReqNum = 0;

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private ChapingCacheManager() {
    }

    /**
     * Prepares the gdt2 chain. It syncs gdt2List with the new ids, keeps or prunes the items of
     * existing requests, then calls cacheGdt2Ad. If it returns early, gdt2Loading is not set, so
     * this source never blocks checkCacheOver.
     */
    private void cacheGdt2(final Activity activity, ArrayList<AdPriceBean> gdtIds) {
        if (!GdtInitFlag.initialized) {
            return;
        }
        // A null or empty id list leaves gdt2List and its cached items untouched, and no chain
        // starts.
        if (gdtIds == null || gdtIds.size() <= 0) {
            return;
        }
        AmJyLog.log(TAG, "gdt2size=" + gdt2List.size()
                + ", adids=" + gdtIds.size() + ", request_num=" + request_num);
        // The list is rebuilt when the ids, prices, lows or counts differ from what it holds.
        // Otherwise the existing requests keep their cached items.
        if (!AdCacheItem.sameTiers(gdt2List, gdtIds)) {
            // Clearing drops the old requests with every item they held, so ads loaded for the old
            // tiers can no longer be returned by getGdt2One.
            gdt2List.clear();
            for (int i = 0; i < gdtIds.size(); i++) {
                ChapingRequest request = new ChapingRequest();
                request.source = "gdt";
                request.index = i;
                request.id = gdtIds.get(i).id;
                request.price = gdtIds.get(i).price;
                request.low = gdtIds.get(i).low;
                request.count = gdtIds.get(i).count;
                gdt2List.add(request);
            }
        }
        // New requests get an empty item list here, so cacheGdt2Ad and the getter can iterate
        // without a null check.
        for (ChapingRequest request : gdt2List) {
            if (request.gdtExpressItems == null) {
                request.gdtExpressItems = new ArrayList<>();
            } else {
                for (Iterator<GdtExpressChapingAd> iterator = request.gdtExpressItems.iterator(); iterator.hasNext(); ) {
                    GdtExpressChapingAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        cacheGdt2Ad(activity);
    }

    /**
     * One step of the gdt2 chain, run again by the callbacks and the skip branches. Example with 3
     * ids, request_num 2 and request_next 0: id 0 fails once, so the count goes to 1 and id 0 is
     * retried. It fails again, so the count reaches 2, resets to 0 and the index moves to 1. Id 1
     * succeeds, gdt2Loading turns false and the chain stops without calling checkCacheOver.
     */
    private synchronized void cacheGdt2Ad(final Activity activity) {
        // The error callback resets the count as soon as it reaches request_num. So the second
        // test fails only when request_num is 0 or less, and the chain normally ends by running
        // past the last index.
        if (gdt2List.size() > curGdt2Index && curGdt2ReqNum < request_num) {
            // Set before any load starts, so a cache() call made during the chain returns early.
            gdt2Loading = true;
            final ChapingRequest request = gdt2List.get(curGdt2Index);
            // Pruning rule used throughout: status 2 items are always dropped and status 1
            // items only once expired. Items with any other status are kept and still count
            // toward the cache limit.
            for (Iterator<GdtExpressChapingAd> iterator = request.gdtExpressItems.iterator(); iterator.hasNext(); ) {
                GdtExpressChapingAd item = iterator.next();
                if (item.status == 1) {
                    if (item.isExpired()) {
                        iterator.remove();
                    }
                } else if (item.status == 2) {
                    iterator.remove();
                }
            }
            // Below the limit, one more ad is requested for this id. At or above it, the id is
            // full and the chain moves on without a load.
            if (request.gdtExpressItems.size() < gdt2CacheNum) {
                GdtExpressChapingAd ad = new GdtExpressChapingAd();
                // Seconds become milliseconds, for example 600 to 600000.
                ad.cacheDuration = gdt2Timeout * 1000;
                ad.adId = request.id;
                ad.price = request.price;
                // CacheManager decides from the source, id, count and low whether this id may be
                // requested now. A refusal skips the id without using up an attempt.
                if (CacheManager.isCanRequsetFenceng("chaping", "gdt2", ad.adId, request.count, request.low)) {
                    LocalFileStore.writeCacheLog("gdt2 插屏分层 request id: " + request.id + ", price: " + request.price);
                    // State 1 is recorded before the load starts. The success callback later
                    // records state 2 for the same source and id.
                    CacheManager.updateCacheInfoFenceng("chaping", 1, "gdt2", request.id);
                    // The chain only moves on when one of these callbacks runs. Until then
                    // gdt2Loading stays true and cache() keeps returning early.
                    ad.listener = new IRewardAdCache() {
                        @Override
                        public void success() {
                            LocalFileStore.writeCacheLog("gdt2 插屏分层缓存 success " + request.id + ", price: " + request.price);
                            CacheManager.updateCacheInfoFenceng("chaping", 2, "gdt2", request.id);
                            if (request_next == 1) {
                                curGdt2Index++;
                                curGdt2ReqNum = 0;
                                cacheGdt2Ad(activity);
                            } else {
                                gdt2Loading = false;
                            }
                        }

                        @Override
                        public void error(String message) {
                            LocalFileStore.writeCacheLog("gdt2 插屏分层缓存 error " + request.id + ", price: " + request.price + " -- " + message);
                            // Each failure counts against this id. After request_num failures the
                            // chain moves to the next id, and in both cases the step runs again.
                            curGdt2ReqNum++;
                            if (curGdt2ReqNum >= request_num) {
                                curGdt2ReqNum = 0;
                                curGdt2Index++;
                            }
                            cacheGdt2Ad(activity);
                        }
                    };
                    // The request event is reported with the source string gdt, the same one the
                    // gdt chain uses.
                    AdEventReporter.reportInterstitial("request", "", ad.adId, "gdt");
                    // The ad object is passed to the SDK as its listener, and the request id is
                    // the ad unit id.
                    ad.expressAd = new ExpressInterstitialAD(activity, ad.adId, ad);
                    // Video plays muted in the feed, with sound on the detail page, and autoplays
                    // under any network policy. Both duration limits are passed as 0.
                    VideoOption2 videoOption = new VideoOption2.Builder()
                            .setAutoPlayMuted(true)
                            .setDetailPageMuted(false)
                            .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS)
                            .setMaxVideoDuration(0)
                            .setMinVideoDuration(0)
                            .build();
                    ad.expressAd.setVideoOption(videoOption);
                    // The load is asynchronous. The item is added right after, so the next step
                    // sees it and counts it toward gdt2CacheNum unless pruning removes it.
                    ad.expressAd.loadHalfScreenAD();
                    request.gdtExpressItems.add(ad);
                } else {
                    // A refused id moves the chain on with a fresh attempt count.
                    curGdt2Index++;
                    curGdt2ReqNum = 0;
                    cacheGdt2Ad(activity);
                }
            } else {
                // A full id moves the chain on the same way.
                curGdt2Index++;
                curGdt2ReqNum = 0;
                cacheGdt2Ad(activity);
            }
        } else {
            // End of the list: the flag is cleared first, so checkCacheOver can see this source as
            // finished.
            gdt2Loading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Works like cacheGdt2Ad on gdtList and gdtUnifiedItems, with gdtCacheNum and gdtTimeout, and
     * the same cursor, retry and request_next rules. The request is logged through ad.logEvent
     * after the load starts, not through AdEventReporter.
     */
    private synchronized void cacheGdtAd(final Activity activity) {
        if (gdtList.size() > curGdtIndex && curGdtReqNum < request_num) {
            gdtLoading = true;
            final ChapingRequest request = gdtList.get(curGdtIndex);
            // Prunes with the same status rule as the gdt2 chain before it checks the limit.
            for (Iterator<GdtChapingAd> iterator = request.gdtUnifiedItems.iterator(); iterator.hasNext(); ) {
                GdtChapingAd item = iterator.next();
                if (item.status == 1) {
                    if (item.isExpired()) {
                        iterator.remove();
                    }
                } else if (item.status == 2) {
                    iterator.remove();
                }
            }
            // Only ads still held after pruning count toward gdtCacheNum.
            if (request.gdtUnifiedItems.size() < gdtCacheNum) {
                GdtChapingAd ad = new GdtChapingAd();
                ad.adId = request.id;
                ad.cacheDuration = gdtTimeout * 1000;
                ad.price = request.price;
                // A refusal here skips the id without using up an attempt, as in the other chains.
                if (CacheManager.isCanRequsetFenceng("chaping", "gdt", ad.adId, request.count, request.low)) {
                    LocalFileStore.writeCacheLog("gdt 插屏分层 request id: " + request.id + ", price: " + request.price);
                    CacheManager.updateCacheInfoFenceng("chaping", 1, "gdt", request.id);
                    ad.listener = new IRewardAdCache() {
                        @Override
                        public void success() {
                            LocalFileStore.writeCacheLog("gdt 插屏分层缓存 success " + request.id + ", price: " + request.price);
                            CacheManager.updateCacheInfoFenceng("chaping", 2, "gdt", request.id);
                            if (request_next == 1) {
                                curGdtIndex++;
                                curGdtReqNum = 0;
                                cacheGdtAd(activity);
                            } else {
                                gdtLoading = false;
                            }
                        }

                        @Override
                        public void error(String message) {
                            LocalFileStore.writeCacheLog("gdt 插屏分层缓存 error " + request.id + ", price: " + request.price + " -- " + message);
                            // The failure count and index are shared with every callback of this
                            // chain, so a late callback from an earlier load also moves the chain.
                            curGdtReqNum++;
                            if (curGdtReqNum >= request_num) {
                                curGdtReqNum = 0;
                                curGdtIndex++;
                            }
                            cacheGdtAd(activity);
                        }
                    };
                    // The ad object is the SDK listener. loadAD is asynchronous and its result
                    // arrives through the callbacks above.
                    ad.unifiedAd = new UnifiedInterstitialAD(activity, ad.adId, ad);
                    ad.unifiedAd.loadAD();
                    ad.logEvent("request", "");
                    // Added after the load is started, so the item counts toward gdtCacheNum on
                    // the next step.
                    request.gdtUnifiedItems.add(ad);
                } else {
                    curGdtIndex++;
                    curGdtReqNum = 0;
                    cacheGdtAd(activity);
                }
            } else {
                curGdtIndex++;
                curGdtReqNum = 0;
                cacheGdtAd(activity);
            }
        } else {
            // gdtLoading is cleared before checkCacheOver, which needs all five flags false.
            gdtLoading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Sets up gdtList like cacheGdt2 does for gdt2List and starts cacheGdtAd. It checks the same
     * GdtInitFlag as the gdt2 source, so both wait on one init flag.
     */
    private void cacheGdt(final Activity activity, ArrayList<AdPriceBean> gdtIds) {
        if (!GdtInitFlag.initialized) {
            return;
        }
        if (gdtIds == null || gdtIds.size() <= 0) {
            return;
        }
        AmJyLog.log(TAG, "gdtsize=" + gdtList.size()
                + ", adids=" + gdtIds.size() + ", request_num=" + request_num);
        // Existing requests and their cached items survive when the tiers match, so a refresh only
        // adds ads to ids below their limit.
        if (!AdCacheItem.sameTiers(gdtList, gdtIds)) {
            gdtList.clear();
            for (int i = 0; i < gdtIds.size(); i++) {
                ChapingRequest request = new ChapingRequest();
                request.source = "gdt";
                request.index = i;
                request.id = gdtIds.get(i).id;
                request.price = gdtIds.get(i).price;
                request.low = gdtIds.get(i).low;
                request.count = gdtIds.get(i).count;
                gdtList.add(request);
            }
        }
        // Null item lists are created here, so cacheGdtAd and getGdtOne can iterate without a null
        // check.
        for (ChapingRequest request : gdtList) {
            if (request.gdtUnifiedItems == null) {
                request.gdtUnifiedItems = new ArrayList<>();
            } else {
                for (Iterator<GdtChapingAd> iterator = request.gdtUnifiedItems.iterator(); iterator.hasNext(); ) {
                    GdtChapingAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        cacheGdtAd(activity);
    }

    /**
     * The kuaishou chain, with the same cursor, retry and request_next rules as cacheGdt2Ad, using
     * ksList, ksCacheNum and ksTimeout.
     */
    private synchronized void cacheKsAd(final Activity activity) {
        if (ksList.size() > curKsIndex && curKsReqNum < request_num) {
            ksLoading = true;
            final ChapingRequest request = ksList.get(curKsIndex);
            for (Iterator<KsChapingAd> iterator = request.ksItems.iterator(); iterator.hasNext(); ) {
                KsChapingAd item = iterator.next();
                if (item.status == 1) {
                    if (item.isExpired()) {
                        iterator.remove();
                    }
                } else if (item.status == 2) {
                    iterator.remove();
                }
            }
            // Ads still held after pruning count toward ksCacheNum; once it is reached, the id is
            // skipped.
            if (request.ksItems.size() < ksCacheNum) {
                KsChapingAd ad = new KsChapingAd();
                ad.cacheDuration = ksTimeout * 1000;
                ad.adId = request.id;
                ad.price = request.price;
                // The source key passed to CacheManager is kuaishou, matching the name in the
                // config and in the source list that getCache reads.
                if (CacheManager.isCanRequsetFenceng("chaping", "kuaishou", ad.adId, request.count, request.low)) {
                    LocalFileStore.writeCacheLog("ks 插屏分层 request id: " + request.id + ", price: " + request.price);
                    CacheManager.updateCacheInfoFenceng("chaping", 1, "kuaishou", request.id);
                    ad.listener = new IRewardAdCache() {
                        @Override
                        public void success() {
                            LocalFileStore.writeCacheLog("ks 插屏分层缓存 success " + request.id + ", price: " + request.price);
                            CacheManager.updateCacheInfoFenceng("chaping", 2, "kuaishou", request.id);
                            if (request_next == 1) {
                                curKsIndex++;
                                curKsReqNum = 0;
                                cacheKsAd(activity);
                            } else {
                                ksLoading = false;
                            }
                        }

                        @Override
                        public void error(String message) {
                            LocalFileStore.writeCacheLog("ks 插屏分层缓存 error " + request.id + ", price: " + request.price + " -- " + message);
                            // The failure count grows by one per failed load; at request_num the
                            // index moves on and the count returns to 0.
                            curKsReqNum++;
                            if (curKsReqNum >= request_num) {
                                curKsReqNum = 0;
                                curKsIndex++;
                            }
                            cacheKsAd(activity);
                        }
                    };
                    AdEventReporter.reportInterstitial("request", "", ad.adId, "kuaishou");
                    // Long.parseLong requires the kuaishou id to be a decimal number. Any other
                    // text fails like a refused request, after state 1 has already been recorded.
                    try {
                        // One ad is asked for per load, so each request adds at most one item per
                        // id.
                        KsScene scene = new KsScene.Builder(Long.parseLong(ad.adId))
                                .adNum(1)
                                .build();
                        // The result is delivered to a KsAdLoadListener built around this ad, not
                        // to the ad directly.
                        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsAdLoadListener(ad));
                    } catch (NumberFormatException e) {
                        new KsAdLoadListener(ad).onError(0, e.getMessage());
                    }
                    // The item is added even after a parse failure, so it is kept until pruning
                    // removes it for its status.
                    request.ksItems.add(ad);
                } else {
                    curKsIndex++;
                    curKsReqNum = 0;
                    cacheKsAd(activity);
                }
            } else {
                curKsIndex++;
                curKsReqNum = 0;
                cacheKsAd(activity);
            }
        } else {
            // The flag is cleared before checkCacheOver, so this source no longer blocks the
            // fallback check.
            ksLoading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Sets up ksList from the sorted ids and starts cacheKsAd. It does nothing until KsInitFlag
     * reports the SDK is initialized.
     */
    private void cacheKs(final Activity activity, ArrayList<AdPriceBean> ksIds) {
        if (!KsInitFlag.initialized) {
            return;
        }
        if (ksIds == null || ksIds.size() <= 0) {
            return;
        }
        AmJyLog.log(TAG, "ks size=" + ksList.size()
                + ", adids=" + ksIds.size() + ", request_num=" + request_num);
        // The kuaishou ids are kept as strings here; they are only parsed into numbers when a load
        // starts.
        if (!AdCacheItem.sameTiers(ksList, ksIds)) {
            ksList.clear();
            for (int i = 0; i < ksIds.size(); i++) {
                ChapingRequest request = new ChapingRequest();
                request.source = "kuaishou";
                request.index = i;
                request.id = ksIds.get(i).id;
                request.price = ksIds.get(i).price;
                request.low = ksIds.get(i).low;
                request.count = ksIds.get(i).count;
                ksList.add(request);
            }
        }
        // Requests kept from an earlier refresh are pruned here; new ones get an empty list.
        for (ChapingRequest request : ksList) {
            if (request.ksItems == null) {
                request.ksItems = new ArrayList<>();
            } else {
                for (Iterator<KsChapingAd> iterator = request.ksItems.iterator(); iterator.hasNext(); ) {
                    KsChapingAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        cacheKsAd(activity);
    }

    /**
     * The mtg chain, with the same rules as cacheGdt2Ad. Each request is identified by its label
     * and tag pair, not by a single ad unit id.
     */
    private synchronized void cacheMtgAd(final Activity activity) {
        if (mtgList.size() > curMtgIndex && curMtgReqNum < request_num) {
            mtgLoading = true;
            final ChapingRequest request = mtgList.get(curMtgIndex);
            for (Iterator<MtgChapingAd> iterator = request.mtgItems.iterator(); iterator.hasNext(); ) {
                MtgChapingAd item = iterator.next();
                if (item.status == 1) {
                    if (item.isExpired()) {
                        iterator.remove();
                    }
                } else if (item.status == 2) {
                    iterator.remove();
                }
            }
            // mtgCacheNum has a field default of 3, higher than the other sources. cache()
            // replaces it from config before this runs.
            if (request.mtgItems.size() < mtgCacheNum) {
                // The ad is built from the request's label and tag, and ad.adId is not set in this
                // method.
                MtgChapingAd ad = new MtgChapingAd(request.label, request.tag);
                ad.cacheDuration = mtgTimeout * 1000;
                ad.price = request.price;
                // CacheManager gets request.id, the composite label and tag key, while the event
                // report below uses ad.adId.
                if (CacheManager.isCanRequsetFenceng("chaping", "mtg", request.id, request.count, request.low)) {
                    LocalFileStore.writeCacheLog("mtg 插屏分层 request id: " + request.id + ", price: " + request.price);
                    CacheManager.updateCacheInfoFenceng("chaping", 1, "mtg", request.id);
                    ad.listener = new IRewardAdCache() {
                        @Override
                        public void success() {
                            LocalFileStore.writeCacheLog("mtg 插屏分层缓存 success " + request.id + ", price: " + request.price);
                            CacheManager.updateCacheInfoFenceng("chaping", 2, "mtg", request.id);
                            if (request_next == 1) {
                                curMtgIndex++;
                                curMtgReqNum = 0;
                                cacheMtgAd(activity);
                            } else {
                                mtgLoading = false;
                            }
                        }

                        @Override
                        public void error(String message) {
                            LocalFileStore.writeCacheLog("mtg 插屏分层缓存 error " + request.id + ", price: " + request.price + " -- " + message);
                            curMtgReqNum++;
                            if (curMtgReqNum >= request_num) {
                                curMtgReqNum = 0;
                                curMtgIndex++;
                            }
                            cacheMtgAd(activity);
                        }
                    };
                    AdEventReporter.reportInterstitial("request", "", ad.adId, "mtg");
                    // The SDK takes its ids in a parameter map; both values come from the ad built
                    // from the label and tag.
                    HashMap<String, Object> longParams = new HashMap<>();
                    longParams.put("unit_id", ad.placement);
                    longParams.put(MBridgeConstans.PLACEMENT_ID, ad.unitId);
                    ad.mtgHandler = new MBInterstitialHandler(activity, longParams);
                    // Load results go to an MtgChapingListener that wraps this ad.
                    ad.mtgHandler.setInterstitialListener(new MtgChapingListener(ad));
                    // preload is asynchronous; the item is added right after, so the next step
                    // counts it toward mtgCacheNum.
                    ad.mtgHandler.preload();
                    request.mtgItems.add(ad);
                } else {
                    curMtgIndex++;
                    curMtgReqNum = 0;
                    cacheMtgAd(activity);
                }
            } else {
                curMtgIndex++;
                curMtgReqNum = 0;
                cacheMtgAd(activity);
            }
        } else {
            // Chain finished: the flag is cleared, then the shared fallback check runs.
            mtgLoading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Sets up mtgList and starts cacheMtgAd. It needs the label and tag that cache() reads from
     * the pId and uId keys of each id entry.
     */
    private void cacheMtg(final Activity activity, ArrayList<AdPriceBean> mtgIds) {
        if (!MtgInitState.initialized) {
            return;
        }
        if (mtgIds == null || mtgIds.size() <= 0) {
            return;
        }
        AmJyLog.log(TAG, "mtg size=" + mtgList.size()
                + ", adids=" + mtgIds.size() + ", request_num=" + request_num);
        if (!AdCacheItem.sameTiers(mtgList, mtgIds)) {
            mtgList.clear();
            for (int i = 0; i < mtgIds.size(); i++) {
                ChapingRequest request = new ChapingRequest();
                request.source = "mtg";
                request.index = i;
                request.label = mtgIds.get(i).label;
                request.tag = mtgIds.get(i).tag;
                // Composite key, for example label p1 and tag u1 give p1:u1. This key is what
                // CacheManager and the logs see for mtg.
                request.id = mtgIds.get(i).label + ":" + mtgIds.get(i).tag;
                request.price = mtgIds.get(i).price;
                request.low = mtgIds.get(i).low;
                request.count = mtgIds.get(i).count;
                mtgList.add(request);
            }
        }
        // Null item lists are created, so the chain and getMtgOne can iterate them directly.
        for (ChapingRequest request : mtgList) {
            if (request.mtgItems == null) {
                request.mtgItems = new ArrayList<>();
            } else {
                for (Iterator<MtgChapingAd> iterator = request.mtgItems.iterator(); iterator.hasNext(); ) {
                    MtgChapingAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        cacheMtgAd(activity);
    }

    /**
     * Sets up ttList and starts cacheTtAd. Unlike the other cacheX methods there is no null check:
     * the log line reads ttIds first, so ttIds must not be null.
     */
    private void cacheTt(final Activity activity, ArrayList<AdPriceBean> ttIds) {
        AmJyLog.log(TAG, "tt 分层 " + ttIds.toString() + " isCanUse: " + TtAdManagerHolder.initialized + ", request_num=" + request_num);
        if (!TtAdManagerHolder.initialized) {// 没有初始化
            return;
        }
        // An empty list returns before ttList is touched, so earlier toutiao ads stay cached.
        if (ttIds.size() <= 0) {
            return;
        }
        // Tiers are compared the same way as for the other sources; matching tiers keep their
        // loaded ads.
        if (!AdCacheItem.sameTiers(ttList, ttIds)) {
            ttList.clear();
            for (int i = 0; i < ttIds.size(); i++) {
                ChapingRequest request = new ChapingRequest();
                request.source = "toutiao";
                request.index = i;
                request.id = ttIds.get(i).id;
                request.price = ttIds.get(i).price;
                request.low = ttIds.get(i).low;
                request.count = ttIds.get(i).count;
                ttList.add(request);
            }
        }
        for (ChapingRequest request : ttList) {
            // The toutiao requests keep their ToutiaoNativeAd items in the toutiaoItems field.
            if (request.toutiaoItems == null) {
                request.toutiaoItems = new ArrayList<>();
            } else {
                for (Iterator<ToutiaoNativeAd> iterator = request.toutiaoItems.iterator(); iterator.hasNext(); ) {
                    ToutiaoNativeAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        cacheTtAd(activity);
    }

    /**
     * The toutiao chain, with the same cursor, retry and request_next rules as cacheGdt2Ad, using
     * ttList, ttCacheNum and ttTimeout.
     */
    private synchronized void cacheTtAd(final Activity activity) {
        if (ttList.size() > curTtIndex && curTtReqNum < request_num) {
            ttLoading = true;
            final ChapingRequest request = ttList.get(curTtIndex);
            for (Iterator<ToutiaoNativeAd> iterator = request.toutiaoItems.iterator(); iterator.hasNext(); ) {
                ToutiaoNativeAd item = iterator.next();
                if (item.status == 1) {
                    if (item.isExpired()) {
                        iterator.remove();
                    }
                } else if (item.status == 2) {
                    iterator.remove();
                }
            }
            // Ads still held after pruning count toward ttCacheNum; a full id is skipped.
            if (request.toutiaoItems.size() < ttCacheNum) {
                ToutiaoNativeAd ad = new ToutiaoNativeAd();
                ad.cacheDuration = ttTimeout * 1000;
                ad.adId = request.id;
                ad.price = request.price;
                if (CacheManager.isCanRequsetFenceng("chaping", "toutiao", ad.adId, request.count, request.low)) {
                    LocalFileStore.writeCacheLog("tt 插屏分层 request id: " + request.id + ", price: " + request.price);
                    CacheManager.updateCacheInfoFenceng("chaping", 1, "toutiao", request.id);
                    // The request event is logged through the ad before its listener is set and
                    // before the load call.
                    ad.logEvent("request", "");
                    ad.listener = new IRewardAdCache() {
                        @Override
                        public void success() {
                            LocalFileStore.writeCacheLog("tt 插屏分层缓存 success " + request.id + ", price: " + request.price);
                            CacheManager.updateCacheInfoFenceng("chaping", 2, "toutiao", request.id);
                            if (request_next == 1) {
                                curTtIndex++;
                                curTtReqNum = 0;
                                cacheTtAd(activity);
                            } else {
                                ttLoading = false;
                            }
                        }

                        @Override
                        public void error(String message) {
                            LocalFileStore.writeCacheLog("tt 插屏分层缓存 error " + request.id + ", price: " + request.price + " -- " + message);
                            curTtReqNum++;
                            // After request_num failures the index moves on and the count is reset
                            // to 0.
                            if (curTtReqNum >= request_num) {
                                curTtReqNum = 0;
                                curTtIndex++;
                            }
                            cacheTtAd(activity);
                        }
                    };
                    // The requested view is 80 percent of the screen width, converted to dp, and
                    // 1.5 times as tall. For example, if the conversion gives 288 dp, the height
                    // is 288 * 3 / 2 = 432 dp.
                    int expressWidth = ScreenUtil.floatPxToDp(ScreenUtil.getScreenWidth() * 0.8f);
                    int expressHeight = expressWidth * 3 / 2;
                    // One ad is asked for per load, with deep links allowed and the express size
                    // computed above.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(request.id) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(1)
                            .setExpressViewAcceptedSize(expressWidth, expressHeight) //期望模板广告view的size, 单位dp
                            .build();
                    // A new native loader is created for each request, with the ad itself as the
                    // load listener.
                    TtAdManagerHolder.getAdManager().createAdNative(activity)
                            .loadInteractionExpressAd(adSlot, ad);
                    // Added right after the asynchronous load call, so the item counts toward
                    // ttCacheNum on the next step.
                    request.toutiaoItems.add(ad);
                } else {
                    curTtIndex++;
                    curTtReqNum = 0;
                    cacheTtAd(activity);
                }
            } else {
                curTtIndex++;
                curTtReqNum = 0;
                cacheTtAd(activity);
            }
        } else {
            // ttLoading is cleared before checkCacheOver, which needs all five flags false.
            ttLoading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Called only from the end-of-list branch of each chain. A chain stopped by a success while
     * request_next is not 1 clears its flag in the callback and never reaches this check. Sources
     * whose cacheX returned early never set their flag, so they do not block it.
     */
    private void checkCacheOver(Activity activity) {
        if (!ttLoading && !gdtLoading && !gdt2Loading && !ksLoading && !mtgLoading) {// 1 有低价 的广告ID 加载完毕 没拉到 直接去加载一条
            // The peek does not take the ad, but the getXOne calls inside still prune expired and
            // status 2 items.
            Object ad = getCache(false);
            if (ad == null) {// 2 没有获取到缓存
                LocalFileStore.writeCacheLog("有低价缓存完毕 但未拉取到缓存 直接预加载一条插屏");
                // The fallback is handed to ChapingManager.cache with the same activity, and only
                // when all five chains have finished and the peek found nothing.
                ChapingManager.cache(activity);
            }
        }
    }

    /**
     * Returns the status 1 gdt2 ad with the highest price across all ids, or null. Items
     * are pruned first, so an expired ad is never returned. Only a strictly higher limit replaces
     * the pick, so on a tie the earliest id position, then the earliest item, is kept.
     */
    private GdtExpressChapingAd getGdt2One() {
        for (ChapingRequest request : gdt2List) {// 遍历请求数组
            if (request.gdtExpressItems != null && request.gdtExpressItems.size() > 0) {
                for (Iterator<GdtExpressChapingAd> iterator = request.gdtExpressItems.iterator(); iterator.hasNext(); ) {
                    GdtExpressChapingAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        // Holds the best pick so far. A request with no status 1 items leaves it unchanged, and
        // the search goes on to the next request.
        GdtExpressChapingAd parentBanner = null;
        for (ChapingRequest request : gdt2List) {// 遍历请求数组
            if (request.gdtExpressItems != null && request.gdtExpressItems.size() > 0) {
                if (parentBanner == null) {
                    for (GdtExpressChapingAd request_item : request.gdtExpressItems) {// 遍历请求队列
                        if (request_item.status == 1) {
                            parentBanner = request_item;
                            break;
                        }
                    }
                }
                // The first status 1 item found is compared again with itself here, which
                // changes nothing.
                if (parentBanner != null) {
                    for (GdtExpressChapingAd request_item : request.gdtExpressItems) {// 遍历请求队列
                        if (request_item.status == 1 && request_item.price > parentBanner.price) {
                            parentBanner = request_item;
                        }
                    }
                }
            }
        }
        return parentBanner;
    }

    /**
     * Picks the gdt ad from gdtList with the same steps and tie rules as getGdt2One. It prunes
     * first, so an expired or status 2 item is never returned, and it returns null when nothing
     * has status 1.
     */
    private GdtChapingAd getGdtOne() {
        for (ChapingRequest request : gdtList) {// 遍历请求数组
            if (request.gdtUnifiedItems != null && request.gdtUnifiedItems.size() > 0) {
                for (Iterator<GdtChapingAd> iterator = request.gdtUnifiedItems.iterator(); iterator.hasNext(); ) {
                    GdtChapingAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        // The first status 1 item found becomes the pick; afterwards only a strictly higher price
        // replaces it.
        GdtChapingAd parentBanner = null;
        for (ChapingRequest request : gdtList) {// 遍历请求数组
            if (request.gdtUnifiedItems != null && request.gdtUnifiedItems.size() > 0) {
                if (parentBanner == null) {
                    for (GdtChapingAd request_item : request.gdtUnifiedItems) {// 遍历请求队列
                        if (request_item.status == 1) {
                            parentBanner = request_item;
                            break;
                        }
                    }
                }
                if (parentBanner != null) {
                    for (GdtChapingAd request_item : request.gdtUnifiedItems) {// 遍历请求队列
                        if (request_item.status == 1 && request_item.price > parentBanner.price) {
                            parentBanner = request_item;
                        }
                    }
                }
            }
        }
        return parentBanner;
    }

    /**
     * Lazy creation with a check inside a class lock, so concurrent first calls still build only
     * one instance.
     */
    public static ChapingCacheManager getInstance() {
        if (instance == null) {
            synchronized (ChapingCacheManager.class) {
                if (instance == null) {
                    instance = new ChapingCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the kuaishou ad from ksList with the same rules as getGdt2One: it prunes first, keeps
     * the highest price and, on equal prices, the first found.
     */
    private KsChapingAd getKsOne() {
        for (ChapingRequest request : ksList) {// 遍历请求数组
            if (request.ksItems != null && request.ksItems.size() > 0) {
                for (Iterator<KsChapingAd> iterator = request.ksItems.iterator(); iterator.hasNext(); ) {
                    KsChapingAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        // Stays null when no request holds a status 1 item, and getCache then leaves kuaishou out.
        KsChapingAd parentBanner = null;
        for (ChapingRequest request : ksList) {// 遍历请求数组
            if (request.ksItems != null && request.ksItems.size() > 0) {
                if (parentBanner == null) {
                    for (KsChapingAd request_item : request.ksItems) {// 遍历请求队列
                        if (request_item.status == 1) {
                            parentBanner = request_item;
                            break;
                        }
                    }
                }
                if (parentBanner != null) {
                    for (KsChapingAd request_item : request.ksItems) {// 遍历请求队列
                        if (request_item.status == 1 && request_item.price > parentBanner.price) {
                            parentBanner = request_item;
                        }
                    }
                }
            }
        }
        return parentBanner;
    }

    /**
     * Picks the mtg ad from mtgList with the same pruning and highest-price rule, keeping the
     * first one found on a tie.
     */
    private MtgChapingAd getMtgOne() {
        for (ChapingRequest request : mtgList) {// 遍历请求数组
            if (request.mtgItems != null && request.mtgItems.size() > 0) {
                for (Iterator<MtgChapingAd> iterator = request.mtgItems.iterator(); iterator.hasNext(); ) {
                    MtgChapingAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        // Stays null when no request holds a status 1 item, so mtg drops out of getCache's
        // candidates.
        MtgChapingAd parentBanner = null;
        for (ChapingRequest request : mtgList) {// 遍历请求数组
            if (request.mtgItems != null && request.mtgItems.size() > 0) {
                if (parentBanner == null) {
                    for (MtgChapingAd request_item : request.mtgItems) {// 遍历请求队列
                        if (request_item.status == 1) {
                            parentBanner = request_item;
                            break;
                        }
                    }
                }
                if (parentBanner != null) {
                    for (MtgChapingAd request_item : request.mtgItems) {// 遍历请求队列
                        if (request_item.status == 1 && request_item.price > parentBanner.price) {
                            parentBanner = request_item;
                        }
                    }
                }
            }
        }
        return parentBanner;
    }

    /**
     * Chooses one ad among the per-source winners that getCache built, at most one per source.
     */
    private Object getOne(List<AdCacheBase> list) {
        // An empty list returns null, which getCache passes on and checkCacheOver takes as an
        // empty cache.
        if (list.size() == 0) {
            return null;
        } else if (list.size() == 1) {
            // A single candidate is returned without any price or expiry check.
            return list.get(0);
        } else {
            // The last candidate is the starting pick; the loop compares only the earlier entries
            // against it.
            AdCacheBase one = list.get(list.size() - 1);
            for (int i = 0; i < list.size() - 1; i++) {// cache 的最后一个这里不看了
                // A higher price wins. On an equal price, the entry with the smaller
                // expireTime wins, so the ad that runs out first is returned. An entry that ties
                // on both keeps the current pick, so the last list entry survives a full tie.
                // Example: for [tt 50/exp 100, gdt 80/exp 200, mtg 80/exp 150] the seed is mtg. tt
                // loses on price, and gdt ties on price but expires later, so mtg is returned.
                if (one.price < list.get(i).price || (one.price == list.get(i).price && list.get(i).expireTime < one.expireTime)) {
                    one = list.get(i);
                }
            }
            return one;
        }
    }

    /**
     * Picks the toutiao ad from ttList with the same pruning and highest-price rule as the other
     * getXOne methods.
     */
    private ToutiaoNativeAd getTtOne() {
        for (ChapingRequest request : ttList) {// 遍历请求数组
            if (request.toutiaoItems != null && request.toutiaoItems.size() > 0) {
                for (Iterator<ToutiaoNativeAd> iterator = request.toutiaoItems.iterator(); iterator.hasNext(); ) {
                    ToutiaoNativeAd item = iterator.next();
                    if (item.status == 1) {
                        if (item.isExpired()) {
                            iterator.remove();
                        }
                    } else if (item.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        // Stays null when no request holds a status 1 item, so toutiao is then left out of the
        // candidates.
        ToutiaoNativeAd parentBanner = null;
        for (ChapingRequest request : ttList) {// 遍历请求数组
            if (request.toutiaoItems != null && request.toutiaoItems.size() > 0) {
                if (parentBanner == null) {
                    for (ToutiaoNativeAd request_item : request.toutiaoItems) {// 遍历请求队列
                        if (request_item.status == 1) {
                            parentBanner = request_item;
                            break;
                        }
                    }
                }
                if (parentBanner != null) {
                    for (ToutiaoNativeAd request_item : request.toutiaoItems) {// 遍历请求队列
                        if (request_item.status == 1 && request_item.price > parentBanner.price) {
                            parentBanner = request_item;
                        }
                    }
                }
            }
        }
        return parentBanner;
    }

    /**
     * Removes the given ad from every request of the source that matches its type, so it cannot be
     * picked again. A null ad, or an object of any other type, changes nothing.
     */
    private void remove(Object ad) {
        if (ad == null) {
            return;
        }
        // The type check picks which source list is searched; the ad is removed from each
        // request's item list that holds it.
        if (ad instanceof ToutiaoNativeAd) {
            for (ChapingRequest request : ttList) {
                if (request.toutiaoItems != null) {
                    request.toutiaoItems.remove(ad);
                }
            }
        } else if (ad instanceof GdtChapingAd) {
            for (ChapingRequest request : gdtList) {
                if (request.gdtUnifiedItems != null) {
                    request.gdtUnifiedItems.remove(ad);
                }
            }
        } else if (ad instanceof GdtExpressChapingAd) {
            for (ChapingRequest request : gdt2List) {
                if (request.gdtExpressItems != null) {
                    request.gdtExpressItems.remove(ad);
                }
            }
        } else if (ad instanceof KsChapingAd) {
            for (ChapingRequest request : ksList) {
                if (request.ksItems != null) {
                    request.ksItems.remove(ad);
                }
            }
        } else if (ad instanceof MtgChapingAd) {
            for (ChapingRequest request : mtgList) {
                if (request.mtgItems != null) {
                    request.mtgItems.remove(ad);
                }
            }
        }
    }

    /**
     * Public entry that starts or refreshes preloading. It returns at once while any chain is
     * loading or when there is no config. Otherwise it starts one chain for each usable source
     * entry in the cache config.
     */
    public synchronized void cache(Activity activity) {
        AmJyLog.log(TAG, "开始缓存插屏分层广告 chaping " + ttLoading + ":" + gdtLoading);
        if (ttLoading || gdtLoading || gdt2Loading || ksLoading || mtgLoading) {
            return;
        }
        JSONObject jsonObject = AdConfigManager.getConfig();
        if (jsonObject == null) {// 1 没有结果就不刷新
            return;
        }
        JSONObject cacheInfo = jsonObject.optJSONObject("cache");
        if (cacheInfo != null) {// 2 有缓存信息
            // request_next is read before the status check, so it updates even while caching is
            // switched off.
            request_next = cacheInfo.optInt("request_next", 0);
            // Only a status of 1 turns caching on; when it is missing or anything else, nothing is
            // loaded.
            if (cacheInfo.optInt("status", 0) == 1) {// 3. 缓存广告有开关 开
                // The default of 3 applies when the key is missing, overriding the field default
                // of 1.
                request_num = cacheInfo.optInt("request_num", 3);
                JSONArray configs = cacheInfo.optJSONArray("configs");
                if (configs != null && configs.length() > 0) {
                    for (int i = 0; i < configs.length(); i++) {// 遍历预加载 平台
                        JSONObject cacheItem = configs.optJSONObject(i);
                        // Entries whose dev value is above the device SDK code are skipped.
                        // Without a dev key the threshold is 100, so for example an SDK code of 30
                        // skips the entry, while dev 26 lets it through.
                        if (DeviceInfo.getSdkCode() < cacheItem.optInt("dev", 100)) {
                            continue;
                        }
                        JSONArray idInfos = null;
                        JSONArray cache_ads = cacheItem.optJSONArray("ads");
                        if (cache_ads != null && cache_ads.length() > 0) {
                            for (int ii = 0; ii < cache_ads.length(); ii++) {
                                JSONObject cache_ad = cache_ads.optJSONObject(ii);
                                // The first ads entry of type chaping supplies the ids; other
                                // types are ignored.
                                if (cache_ad.optString("type").equals("chaping")) {
                                    idInfos = cache_ad.optJSONArray("ids");
                                    break;
                                }
                            }
                            // A source with no chaping ids is skipped, and its cursors and limits
                            // are left untouched.
                            if (idInfos == null || idInfos.length() <= 0) {
                                continue;
                            }
                            ArrayList<AdPriceBean> idList = new ArrayList<>();
                            for (int j = 0; j < idInfos.length(); j++) {//ids数组
                                AdPriceBean _adid = new AdPriceBean();
                                JSONObject idInfo = idInfos.optJSONObject(j);
                                // Missing keys give empty strings for the id, label and tag, and 0
                                // for price, low and count.
                                _adid.id = idInfo.optString("id");
                                _adid.price = idInfo.optInt("price");
                                _adid.low = idInfo.optInt("low");
                                _adid.count = idInfo.optInt("count");
                                _adid.label = idInfo.optString("pId");
                                _adid.tag = idInfo.optString("uId");
                                idList.add(_adid);
                            }
                            // The order left by sortByPrice becomes the tier order the chain
                            // walks, index 0 first.
                            AdPriceBean.sortByPrice(idList);
                            // The name picks the source. Each case resets that source's cursors,
                            // so the chain restarts at the first tier, and applies the num and
                            // timeout from config before the chain starts.
                            switch (cacheItem.optString("name")) {
                                case "mtg":
                                    curMtgIndex = 0;
                                    curMtgReqNum = 0;
                                    mtgCacheNum = cacheItem.optInt("num", 3);
                                    mtgTimeout = cacheItem.optInt("timeout", 600);
                                    cacheMtg(activity, idList);
                                    break;
                                case "gdt2":
                                    curGdt2Index = 0;
                                    curGdt2ReqNum = 0;
                                    gdt2CacheNum = cacheItem.optInt("num", 3);
                                    gdt2Timeout = cacheItem.optInt("timeout", 600);
                                    cacheGdt2(activity, idList);
                                    break;
                                case "gdt":
                                    curGdtIndex = 0;
                                    curGdtReqNum = 0;
                                    gdtCacheNum = cacheItem.optInt("num", 3);
                                    gdtTimeout = cacheItem.optInt("timeout", 600);
                                    cacheGdt(activity, idList);
                                    break;
                                case "kuaishou":
                                    curKsIndex = 0;
                                    curKsReqNum = 0;
                                    ksCacheNum = cacheItem.optInt("num", 3);
                                    ksTimeout = cacheItem.optInt("timeout", 600);
                                    cacheKs(activity, idList);
                                    break;
                                case "toutiao":
                                    curTtIndex = 0;
                                    curTtReqNum = 0;
                                    ttCacheNum = cacheItem.optInt("num", 3);
                                    ttTimeout = cacheItem.optInt("timeout", 600);
                                    cacheTt(activity, idList);
                                    break;
                                // Entries whose name is not one of the five sources are ignored.
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the chosen ad out of the cache so it cannot be returned again.
     */
    public Object getCache() {
        return getCache(true);
    }

    /**
     * Returns the best cached ad among the sources listed in the cache config. With isRemove true
     * the ad is also removed from its request; with false the call only peeks.
     */
    public Object getCache(boolean isRemove) {
        //1 获取广告 列表
        String source = AdConfigManager.getCacheConfig("chaping");
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        // The comma list is split without trimming, so an entry such as " gdt" with a space
        // matches no source name.
        List<String> sourceList = Arrays.asList(source.split(","));
        // All five pickers run even for sources that are not listed, so every source list is
        // pruned on each call.
        GdtChapingAd gdtAd = getGdtOne();
        GdtExpressChapingAd gdtExpressAd = getGdt2One();
        ToutiaoNativeAd ttAd = getTtOne();
        KsChapingAd ksAd = getKsOne();
        MtgChapingAd mtgAd = getMtgOne();
        List<AdCacheBase> adlist = new ArrayList<>();
        // Candidates are always added in the order toutiao, gdt, gdt2, kuaishou, mtg, whatever the
        // config order. When two candidates tie on both price and expiry, getOne keeps the one
        // added later.
        if (sourceList.contains("toutiao") && ttAd != null) {
            adlist.add(ttAd);
        }
        if (sourceList.contains("gdt") && gdtAd != null) {
            adlist.add(gdtAd);
        }
        if (sourceList.contains("gdt2") && gdtExpressAd != null) {
            adlist.add(gdtExpressAd);
        }
        if (sourceList.contains("kuaishou") && ksAd != null) {
            adlist.add(ksAd);
        }
        if (sourceList.contains("mtg") && mtgAd != null) {
            adlist.add(mtgAd);
        }
        Object one = getOne(adlist);
        // When peeking, the ad stays in its request, so a later getCache() can still return it.
        if (isRemove) {
            remove(one);
        }
        return one;
    }

}
