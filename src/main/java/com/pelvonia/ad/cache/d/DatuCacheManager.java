/*
 * Keeps per-network caches of large-image (datu) native ads, split into price tiers, and hands out
 * the best-priced ready ad. cache reads the "cache" section of the app config and sorts each
 * network's ids with AdPriceBean.sortByPrice. For each of toutiao, gdt, gdt2, kuaishou, mtg and
 * mtgmb it rebuilds or prunes that network's tier list and starts a request chain. A chain walks
 * its tiers by index, one request at a time, and SDK callbacks re-enter it until it runs out of
 * tiers. The last chain to finish calls checkCacheOver, which falls back to DatuManager.cache when
 * nothing usable was cached. getCache prunes every network, takes each one's best ad, then ranks
 * the enabled networks with getOne.
 */
package com.pelvonia.ad.cache.d;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.cache.AdCacheBase;
import app.cache.AdCacheItem;
import app.cache.AdPriceBean;
import app.ad.datu.DatuConfig;
import app.ad.datu.provider.GdtExpressLoader;
import app.ad.datu.provider.GdtNativeExpressAd;
import app.ad.datu.provider.KuaishouNativeAd;
import app.ad.datu.provider.MtgAdvancedNativeAd;
import app.ad.datu.provider.MtgNativeAd;
import app.ad.datu.provider.ToutiaoDatuAd;
import app.ad.datu.provider.KuaishouLoadListener;
import app.ad.datu.provider.MtgAdvancedListener;
import app.ad.datu.provider.MtgListener;
import app.ad.config.AdConfigManager;
import app.ad.config.GdtInitFlag;
import app.ad.config.KsInitFlag;
import app.ad.config.MtgInitState;
import app.ad.config.TtAdManagerHolder;
import app.ad.datu.loader.GdtDatuAd;
import app.ad.datu.loader.GdtFeedAd;
import app.ad.datu.loader.ToutiaoDatuLoader;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.AppContext;
import app.util.LocalFileStore;
import app.util.ScreenUtil;

import com.pelvonia.ad.cache.IRewardAdCache;
import com.pelvonia.ad.d.DatuManager;
import com.pelvonia.ad.manager.CacheManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.mbridge.msdk.out.MBMultiStateEnum;
import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class DatuCacheManager {
    /**
     * Tag passed to AmJyLog for every log line written by this class.
     */
    public static final String TAG = "--- 大图分层 缓存 ---";
    /**
     * Lazily created singleton; see getInstance.
     */
    private static DatuCacheManager instance;
    /**
     * Tier list for the gdt chain. Each DatuConfig is one id with its price, low and count, and it
     * holds its own list of cached ads (gdtAds here).
     */
    private final ArrayList<DatuConfig> gdtList = new ArrayList<>();
    /**
     * Tier list for the gdt2 chain; ads live in each tier's gdtExpressLoaders list.
     */
    private final ArrayList<DatuConfig> gdt2List = new ArrayList<>();
    /**
     * Tier list for the toutiao chain; ads live in each tier's thirdPartyAds list.
     */
    private final ArrayList<DatuConfig> ttList = new ArrayList<>();
    /**
     * Tier list for the kuaishou chain; ads live in each tier's kuaishouAds list.
     */
    private final ArrayList<DatuConfig> ksList = new ArrayList<>();
    /**
     * Tier list for the mtg chain; ads live in each tier's mtgAds list, and tier ids have the form
     * "label:tag".
     */
    private final ArrayList<DatuConfig> mtgList = new ArrayList<>();
    /**
     * Tier list for the mtgmb chain; ads live in each tier's mtgAdvancedAds list.
     */
    private final ArrayList<DatuConfig> mtgmbList = new ArrayList<>();
    /**
     * Failures allowed per tier before a chain moves to the next tier, shared by all six chains.
     * cache overwrites it from config (default 3). A value of 0 or less makes every chain end at
     * once, because each guard needs its retry count below it.
     */
    private int request_num = 3;
    /**
     * True while the mtg chain has requests left to make. Cleared when the chain runs out of
     * tiers, or after one success when request_next is not 1.
     */
    private boolean mtgLoading = false;
    /**
     * Lifetime in seconds for new mtg ads. It is multiplied by 1000 into each ad's cacheDuration,
     * so 600 becomes 600000.
     */
    private int mtgTimeout = 600;
    /**
     * Most mtg ads one tier may hold, counting ads still loading, before the chain skips that
     * tier.
     */
    private int mtgCacheNum = 3;
    /**
     * Position in mtgList of the tier the mtg chain is working on. cache resets it to 0, and the
     * chain ends once it reaches mtgList.size().
     */
    private int curMtgIndex = 0;
    /**
     * Failures so far on the current mtg tier. It is reset to 0 whenever the index moves.
     */
    private int curMtgReqNum = 0;
    /**
     * Same role as mtgLoading, for the mtgmb chain.
     */
    private boolean mtgmbLoading = false;
    private int mtgmbTimeout = 600;
    private int mtgmbCacheNum = 3;
    private int curMtgmbIndex = 0;
    private int curMtgmbReqNum = 0;
    /**
     * Per-tier capacities for the gdt, gdt2, toutiao and kuaishou chains, each read from that
     * network's config entry "num".
     */
    private int gdtCacheNum = 3;
    private int gdt2CacheNum = 3;
    private int ttCacheNum = 3;
    private int ksCacheNum = 3;
    /**
     * Ad lifetimes in seconds for the same four chains, read from "timeout" and multiplied by 1000
     * into cacheDuration.
     */
    private int gdtTimeout = 600;
    private int gdt2Timeout = 600;
    private int ttTimeout = 600;
    private int ksTimeout = 600;
    /**
     * When 1, a successful load moves the chain on to the next tier, so several tiers fill in one
     * pass. With any other value, the chain stops after its first success.
     */
    private int request_next = 0;
    /**
     * Loading flags for the remaining chains. cache will not start while any flag is set, and
     * checkCacheOver acts only when all are clear.
     */
    private boolean ttLoading = false;
    private boolean gdtLoading = false;
    private boolean gdt2Loading = false;
    private boolean ksLoading = false;
    /**
     * Current tier index and failure count for each of the gdt, gdt2, toutiao and kuaishou chains,
     * with the same rules as curMtgIndex and curMtgReqNum.
     */
    private int curGdtIndex = 0;
    private int curGdtReqNum = 0;
    private int curGdt2Index = 0;
    private int curGdt2ReqNum = 0;
    private int curTtIndex = 0;
    private int curTtReqNum = 0;
    private int curKsIndex = 0;
    private int curKsReqNum = 0;

    /**
     * Private constructor; getInstance is the only way to get an instance.
     */
    private DatuCacheManager() {
    }

    /**
     * Prepares the gdt tiers from the sorted price list, then starts the gdt chain. When the gdt
     * SDK is not initialized it does nothing and gdtLoading stays false, so this network does not
     * hold back checkCacheOver or the next cache call.
     */
    private void cacheGdt(Activity activity, ArrayList<AdPriceBean> adids) {
        if (!GdtInitFlag.initialized) {
            return;
        }
        // A null or empty list leaves the tiers and the chain untouched.
        if (adids != null && adids.size() > 0) {
            AmJyLog.log(TAG, "gdtsize=" + gdtList.size() + ", adids=" + adids.size() + ", request_num=" + request_num);
            // The tier list is rebuilt when the ids, prices, lows or counts change. Otherwise the
            // existing tiers keep their cached ads.
            if (!AdCacheItem.sameTiers(gdtList, adids)) {
                gdtList.clear();
                for (int i = 0; i < adids.size(); i++) {
                    // One tier per entry; index records its position in the sorted list.
                    DatuConfig tt = new DatuConfig();
                    tt.source = "gdt";
                    tt.index = i;
                    tt.id = adids.get(i).id;
                    tt.price = adids.get(i).price;
                    tt.low = adids.get(i).low;
                    tt.count = adids.get(i).count;
                    gdtList.add(tt);
                }
            }
            // Gives every tier a list, which cacheGdtAd relies on because it iterates gdtAds
            // without a null check. Freshly rebuilt tiers get an empty list here, so the pruning
            // below only affects tiers kept from an earlier call.
            for (DatuConfig item : gdtList) {
                ArrayList<GdtNativeExpressAd> cachedGdtList = item.gdtAds;
                if (cachedGdtList == null) {
                    item.gdtAds = new ArrayList<>();
                    continue;
                }
                // Status 1 ads stay until they expire, status 2 ads are always dropped, and
                // any other status is left in place.
                for (Iterator<GdtNativeExpressAd> it = item.gdtAds.iterator(); it.hasNext(); ) {
                    GdtNativeExpressAd ad = it.next();
                    if (ad.status == 1) {
                        if (ad.isExpired()) {
                            it.remove();
                        }
                        continue;
                    }
                    if (ad.status == 2) {
                        it.remove();
                    }
                }
            }
            // Starts the chain at whatever curGdtIndex and curGdtReqNum cache just reset them to.
            cacheGdtAd(activity);
        }
    }

    /**
     * Same preparation as cacheGdt, for gdt2List and its GdtExpressLoader lists. The tier source
     * is still "gdt", while the request chain logs and counts its calls under "gdt2".
     */
    private void cacheGdt2(Activity activity, ArrayList<AdPriceBean> adids) {
        if (!GdtInitFlag.initialized) {
            return;
        }
        if (adids != null && adids.size() > 0) {
            AmJyLog.log(TAG, "gdt2size=" + gdt2List.size() + ", adids=" + adids.size() + ", request_num=" + request_num);
            if (!AdCacheItem.sameTiers(gdt2List, adids)) {
                gdt2List.clear();
                for (int i = 0; i < adids.size(); i++) {
                    DatuConfig tt = new DatuConfig();
                    tt.source = "gdt";
                    tt.index = i;
                    tt.id = adids.get(i).id;
                    tt.price = adids.get(i).price;
                    tt.low = adids.get(i).low;
                    tt.count = adids.get(i).count;
                    gdt2List.add(tt);
                }
            }
            for (DatuConfig item : gdt2List) {
                ArrayList<GdtExpressLoader> cachedGdtList = item.gdtExpressLoaders;
                // Ensures the list exists; cacheGdt2Ad iterates it without a null check.
                if (cachedGdtList == null) {
                    item.gdtExpressLoaders = new ArrayList<>();
                    continue;
                }
                for (Iterator<GdtExpressLoader> it = item.gdtExpressLoaders.iterator(); it.hasNext(); ) {
                    GdtExpressLoader ad = it.next();
                    if (ad.status == 1) {
                        if (ad.isExpired()) {
                            it.remove();
                        }
                        continue;
                    }
                    if (ad.status == 2) {
                        it.remove();
                    }
                }
            }
            // Hands off to the gdt2 chain.
            cacheGdt2Ad(activity);
        }
    }

    /**
     * One step of the gdt2 chain, synchronized on the singleton like cache. Each step skips full
     * or refused tiers by recursing, or issues one request whose callback calls this method again.
     * Example with request_num 3 and two tiers: three errors on tier 0 move to tier 1; when the
     * index reaches 2, the else branch ends the chain.
     */
    private synchronized void cacheGdt2Ad(Activity activity) {
        if (gdt2List.size() > curGdt2Index && curGdt2ReqNum < request_num) {
            gdt2Loading = true;
            DatuConfig curItem = gdt2List.get(curGdt2Index);
            // 先删除过期缓存
            for (Iterator<GdtExpressLoader> it = curItem.gdtExpressLoaders.iterator(); it.hasNext(); ) {
                GdtExpressLoader ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }

            // Capacity counts every ad still in the list after pruning, including ones whose load
            // has not finished.
            ArrayList<GdtExpressLoader> cachedGdtList = curItem.gdtExpressLoaders;
            // 当前的缓存数量（总缓存数量） 达到限制
            if (cachedGdtList.size() >= gdt2CacheNum) {
                // A full tier is skipped, and its retry count is cleared for the next tier.
                curGdt2Index++;
                curGdt2ReqNum = 0;
                cacheGdt2Ad(activity);
                return;
            }
            GdtExpressLoader ad = new GdtExpressLoader();
            // The config timeout is in seconds; for example 600 becomes 600000.
            ad.cacheDuration = gdt2Timeout * 1000;
            ad.adId = curItem.id;
            ad.price = curItem.price;
            // CacheManager decides from the tier's count and low values whether this id may be
            // requested now. A refusal skips the tier just as a full tier does.
            boolean isCanRequset = CacheManager.isCanRequsetFenceng("datu", "gdt2", curItem.id, curItem.count, curItem.low);
            if (!isCanRequset) {
                curGdt2Index++;
                curGdt2ReqNum = 0;
                cacheGdt2Ad(activity);
                return;
            }
            LocalFileStore.writeCacheLog("gdt2 大图分层 request id: " + curItem.id + ", price: " + curItem.price);
            // Marks the request in CacheManager's per-id records with state 1; success writes
            // state 2 for the same id.
            CacheManager.updateCacheInfoFenceng("datu", 1, "gdt2", curItem.id);
            // The callbacks capture curItem, so each log line and counter update refers to the
            // tier that made the request, even after the chain has moved on.
            ad.listener = new IRewardAdCache() {
                @Override
                public void success() {
                    LocalFileStore.writeCacheLog("gdt2 大图分层缓存 success " + curItem.id + ", price: " + curItem.price);
                    CacheManager.updateCacheInfoFenceng("datu", 2, "gdt2", curItem.id);
                    if (request_next == 1) {
                        curGdt2Index++;
                        curGdt2ReqNum = 0;
                        cacheGdt2Ad(activity);
                    } else {
                        gdt2Loading = false;
                    }
                }

                @Override
                public void error(String errMsg) {
                    LocalFileStore.writeCacheLog("gdt2 大图分层缓存 error " + curItem.id + ", price: " + curItem.price + " -- " + errMsg);
                    // Retries the same tier until request_num errors in a row, then advances.
                    // Example with request_num 3: errors one and two reload tier i, and error
                    // three moves to tier i+1.
                    curGdt2ReqNum++;
                    if (curGdt2ReqNum >= request_num) {
                        curGdt2ReqNum = 0;
                        curGdt2Index++;
                    }
                    cacheGdt2Ad(activity);
                }
            };
            ad.logEvent("request", "");
            // ad is passed as the SDK callback object. Width comes from CacheManager.getDatuWidth,
            // height is -2, and loadAd(1) asks for a single ad.
            NativeExpressAD2 nativeExpressAD = new NativeExpressAD2(activity, curItem.id, ad);
            int width = CacheManager.getDatuWidth();
            nativeExpressAD.setAdSize(width, -2);
            nativeExpressAD.setVideoOption2(GdtFeedAd.buildVideoOption());
            nativeExpressAD.loadAd(1);
            // The ad joins its tier before the load finishes, so the tier's size reflects requests
            // in flight.
            cachedGdtList.add(ad);
        } else {
            // No tier left to try, or the retry limit was reached, so the chain ends and this
            // network stops blocking checkCacheOver.
            gdt2Loading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * One step of the gdt chain. It has the same structure and tier rules as cacheGdt2Ad, but
     * loads through NativeExpressAD.
     */
    private synchronized void cacheGdtAd(Activity activity) {
        if (gdtList.size() > curGdtIndex && curGdtReqNum < request_num) {
            gdtLoading = true;
            DatuConfig curItem = gdtList.get(curGdtIndex);
            // 先删除过期缓存
            for (Iterator<GdtNativeExpressAd> it = curItem.gdtAds.iterator(); it.hasNext(); ) {
                GdtNativeExpressAd ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }

            ArrayList<GdtNativeExpressAd> cachedGdtList = curItem.gdtAds;
            // 当前的缓存数量（总缓存数量） 达到限制
            if (cachedGdtList.size() >= gdtCacheNum) {
                curGdtIndex++;
                curGdtReqNum = 0;
                cacheGdtAd(activity);
                return;
            }
            GdtNativeExpressAd ad = new GdtNativeExpressAd();
            ad.cacheDuration = gdtTimeout * 1000;
            ad.adId = curItem.id;
            ad.price = curItem.price;
            boolean isCanRequset = CacheManager.isCanRequsetFenceng("datu", "gdt", curItem.id, curItem.count, curItem.low);
            if (!isCanRequset) {
                curGdtIndex++;
                curGdtReqNum = 0;
                cacheGdtAd(activity);
                return;
            }
            LocalFileStore.writeCacheLog("gdt 大图分层 request id: " + curItem.id + ", price: " + curItem.price);
            CacheManager.updateCacheInfoFenceng("datu", 1, "gdt", curItem.id);
            ad.listener = new IRewardAdCache() {
                @Override
                public void success() {
                    LocalFileStore.writeCacheLog("gdt 大图分层缓存 success " + curItem.id + ", price: " + curItem.price);
                    CacheManager.updateCacheInfoFenceng("datu", 2, "gdt", curItem.id);
                    if (request_next == 1) {
                        curGdtIndex++;
                        curGdtReqNum = 0;
                        cacheGdtAd(activity);
                    } else {
                        gdtLoading = false;
                    }
                }

                @Override
                public void error(String errMsg) {
                    LocalFileStore.writeCacheLog("gdt 大图分层缓存 error " + curItem.id + ", price: " + curItem.price + " -- " + errMsg);
                    curGdtReqNum++;
                    if (curGdtReqNum >= request_num) {
                        curGdtReqNum = 0;
                        curGdtIndex++;
                    }
                    cacheGdtAd(activity);
                }
            };
            ad.logEvent("request", "");
            // The size is built from CacheManager.getDatuWidth with a height of -2. The id is the
            // tier id, and the ad object receives the SDK callbacks.
            NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(CacheManager.getDatuWidth(), -2), curItem.id, ad);
            nativeExpressAD.setVideoPlayPolicy(1);
            // Requests one ad.
            nativeExpressAD.loadAD(1);
            // Added before the result so it counts toward gdtCacheNum while loading.
            cachedGdtList.add(ad);
        } else {
            gdtLoading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Prepares the kuaishou tiers the same way as cacheGdt, and returns without effect when the
     * kuaishou SDK is not initialized.
     */
    private void cacheKs(Activity activity, ArrayList<AdPriceBean> adids) {
        if (!KsInitFlag.initialized) {
            return;
        }
        if (adids != null && adids.size() > 0) {
            AmJyLog.log(TAG, "kssize=" + ksList.size() + ", adids=" + adids.size() + ", request_num=" + request_num);
            if (!AdCacheItem.sameTiers(ksList, adids)) {
                ksList.clear();
                for (int i = 0; i < adids.size(); i++) {
                    DatuConfig tt = new DatuConfig();
                    tt.source = "kuaishou";
                    tt.index = i;
                    tt.id = adids.get(i).id;
                    tt.price = adids.get(i).price;
                    tt.low = adids.get(i).low;
                    tt.count = adids.get(i).count;
                    ksList.add(tt);
                }
            }
            // Ensures every tier has a kuaishouAds list before the chain iterates it.
            for (DatuConfig item : ksList) {
                ArrayList<KuaishouNativeAd> cachedKsList = item.kuaishouAds;
                if (cachedKsList == null) {
                    item.kuaishouAds = new ArrayList<>();
                    continue;
                }
                for (Iterator<KuaishouNativeAd> it = item.kuaishouAds.iterator(); it.hasNext(); ) {
                    KuaishouNativeAd ad = it.next();
                    if (ad.status == 1) {
                        if (ad.isExpired()) {
                            it.remove();
                        }
                        continue;
                    }
                    if (ad.status == 2) {
                        it.remove();
                    }
                }
            }
            cacheKsAd(activity);
        }
    }

    /**
     * One step of the kuaishou chain; the same walk over tiers and retries as cacheGdtAd.
     */
    private synchronized void cacheKsAd(Activity activity) {
        if (ksList.size() > curKsIndex && curKsReqNum < request_num) {
            ksLoading = true;
            DatuConfig curItem = ksList.get(curKsIndex);
            // 先删除过期缓存
            for (Iterator<KuaishouNativeAd> it = curItem.kuaishouAds.iterator(); it.hasNext(); ) {
                KuaishouNativeAd ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }

            ArrayList<KuaishouNativeAd> cachedKsList = curItem.kuaishouAds;
            // 当前的缓存数量（总缓存数量） 达到限制
            if (cachedKsList.size() >= ksCacheNum) {
                curKsIndex++;
                curKsReqNum = 0;
                cacheKsAd(activity);
                return;
            }
            KuaishouNativeAd ad = new KuaishouNativeAd();
            ad.cacheDuration = ksTimeout * 1000;
            ad.adId = curItem.id;
            ad.price = curItem.price;
            boolean isCanRequset = CacheManager.isCanRequsetFenceng("datu", "kuaishou", curItem.id, curItem.count, curItem.low);
            if (!isCanRequset) {
                curKsIndex++;
                curKsReqNum = 0;
                cacheKsAd(activity);
                return;
            }
            LocalFileStore.writeCacheLog("kuaishou 大图分层 request id: " + curItem.id + ", price: " + curItem.price);
            CacheManager.updateCacheInfoFenceng("datu", 1, "kuaishou", curItem.id);
            ad.listener = new IRewardAdCache() {
                @Override
                public void success() {
                    LocalFileStore.writeCacheLog("kuaishou 大图分层缓存 success " + curItem.id + ", price: " + curItem.price);
                    CacheManager.updateCacheInfoFenceng("datu", 2, "kuaishou", curItem.id);
                    if (request_next == 1) {
                        curKsIndex++;
                        curKsReqNum = 0;
                        cacheKsAd(activity);
                    } else {
                        ksLoading = false;
                    }
                }

                @Override
                public void error(String errMsg) {
                    LocalFileStore.writeCacheLog("kuaishou 大图分层缓存 error " + curItem.id + ", price: " + curItem.price + " -- " + errMsg);
                    curKsReqNum++;
                    if (curKsReqNum >= request_num) {
                        curKsReqNum = 0;
                        curKsIndex++;
                    }
                    cacheKsAd(activity);
                }
            };
            // The request event is reported with the ad's id and network name before the SDK is
            // called.
            AdEventReporter.reportAdEvent("request", "", ad.adId, "kuaishou");
            // The kuaishou id must be a numeric string; any other id fails like a refused request.
            // One ad is requested per load.
            try {
                KsScene kuaishouScene = new KsScene.Builder(Long.parseLong(ad.adId)).adNum(1).build();
                KsAdSDK.getLoadManager().loadNativeAd(kuaishouScene, new KuaishouLoadListener(ad));
            } catch (NumberFormatException e) {
                new KuaishouLoadListener(ad).onError(0, e.getMessage());
            }
            // The ad is added even when its id failed to parse, in which case the error path above
            // has already been run.
            cachedKsList.add(ad);
        } else {
            ksLoading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Prepares the mtg tiers. Each tier keeps the config's label as adSlotId and tag as
     * adSlotName, and joins them as its id; for example label "p1" and tag "u1" give "p1:u1".
     */
    private void cacheMtg(Activity activity, ArrayList<AdPriceBean> adids) {
        if (!MtgInitState.initialized) {
            return;
        }
        if (adids != null && adids.size() > 0) {
            AmJyLog.log(TAG, "mtg size=" + mtgList.size() + ", adids=" + adids.size() + ", request_num=" + request_num);
            if (!AdCacheItem.sameTiers(mtgList, adids)) {
                mtgList.clear();
                for (int i = 0; i < adids.size(); i++) {
                    DatuConfig tt = new DatuConfig();
                    tt.source = "mtg";
                    tt.index = i;
                    tt.adSlotId = adids.get(i).label;
                    tt.adSlotName = adids.get(i).tag;
                    tt.id = adids.get(i).label + ":" + adids.get(i).tag;
                    tt.price = adids.get(i).price;
                    tt.low = adids.get(i).low;
                    tt.count = adids.get(i).count;
                    mtgList.add(tt);
                }
            }
            // Ensures every mtg tier has a mtgAds list before cacheMtgAd iterates it.
            for (DatuConfig item : mtgList) {
                ArrayList<MtgNativeAd> cachedMtgList = item.mtgAds;
                if (cachedMtgList == null) {
                    item.mtgAds = new ArrayList<>();
                    continue;
                }
                for (Iterator<MtgNativeAd> it = item.mtgAds.iterator(); it.hasNext(); ) {
                    MtgNativeAd ad = it.next();
                    if (ad.status == 1) {
                        if (ad.isExpired()) {
                            it.remove();
                        }
                        continue;
                    }
                    if (ad.status == 2) {
                        it.remove();
                    }
                }
            }
            cacheMtgAd(activity);
        }
    }

    /**
     * One step of the mtg chain; the same walk over tiers and retries as cacheGdtAd, loading
     * through MBNativeHandler.
     */
    private synchronized void cacheMtgAd(Activity activity) {
        if (mtgList.size() > curMtgIndex && curMtgReqNum < request_num) {
            mtgLoading = true;
            DatuConfig curItem = mtgList.get(curMtgIndex);
            // 先删除过期缓存
            for (Iterator<MtgNativeAd> it = curItem.mtgAds.iterator(); it.hasNext(); ) {
                MtgNativeAd ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }

            ArrayList<MtgNativeAd> cachedMtgList = curItem.mtgAds;
            // 当前的缓存数量（总缓存数量） 达到限制
            if (cachedMtgList.size() >= mtgCacheNum) {
                curMtgIndex++;
                curMtgReqNum = 0;
                cacheMtgAd(activity);
                return;
            }
            // The ad is built from the slot id and name, and its adId is rebuilt in the same
            // "label:tag" form as the tier id.
            MtgNativeAd ad = new MtgNativeAd(curItem.adSlotId, curItem.adSlotName);
            ad.cacheDuration = mtgTimeout * 1000;
            ad.adId = curItem.adSlotId + ":" + curItem.adSlotName;
            ad.price = curItem.price;
            // CacheManager is checked with the joined id under the network name "mtg".
            boolean isCanRequset = CacheManager.isCanRequsetFenceng("datu", "mtg", curItem.id, curItem.count, curItem.low);
            if (!isCanRequset) {
                curMtgIndex++;
                curMtgReqNum = 0;
                cacheMtgAd(activity);
                return;
            }
            LocalFileStore.writeCacheLog("mtg 大图分层 request id: " + curItem.id + ", price: " + curItem.price);
            CacheManager.updateCacheInfoFenceng("datu", 1, "mtg", curItem.id);
            ad.listener = new IRewardAdCache() {
                @Override
                public void success() {
                    LocalFileStore.writeCacheLog("mtg 大图分层缓存 success " + curItem.id + ", price: " + curItem.price);
                    CacheManager.updateCacheInfoFenceng("datu", 2, "mtg", curItem.id);
                    if (request_next == 1) {
                        curMtgIndex++;
                        curMtgReqNum = 0;
                        cacheMtgAd(activity);
                    } else {
                        mtgLoading = false;
                    }
                }

                @Override
                public void error(String errMsg) {
                    LocalFileStore.writeCacheLog("mtg 大图分层缓存 error " + curItem.id + ", price: " + curItem.price + " -- " + errMsg);
                    curMtgReqNum++;
                    if (curMtgReqNum >= request_num) {
                        curMtgReqNum = 0;
                        curMtgIndex++;
                    }
                    cacheMtgAd(activity);
                }
            };
            // This chain reports with ad.key rather than adId.
            AdEventReporter.reportAdEvent("request", "", ad.key, "mtg");
            // The handler properties come from the ad's unitId and placementId, and ad_num is set
            // to 1 so each load asks for one ad.
            Map<String, Object> map = MBNativeHandler.getNativeProperties(ad.unitId, ad.placementId);
            map.put("ad_num", 1);
            ad.handler = new MBNativeHandler(map, activity);
            ad.handler.setAdListener(new MtgListener(ad));
            ad.handler.load();
            // Added before the load completes, so it counts toward mtgCacheNum.
            cachedMtgList.add(ad);
        } else {
            mtgLoading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Prepares the mtgmb tiers from the same label and tag fields as cacheMtg. It needs the same
     * MtgInitState flag as the mtg chain.
     */
    private void cacheMtgmb(Activity activity, ArrayList<AdPriceBean> adids) {
        if (!MtgInitState.initialized) {
            return;
        }
        if (adids != null && adids.size() > 0) {
            AmJyLog.log(TAG, "mtgmb size=" + mtgList.size() + ", adids=" + adids.size() + ", request_num=" + request_num);
            if (!AdCacheItem.sameTiers(mtgmbList, adids)) {
                mtgmbList.clear();
                for (int i = 0; i < adids.size(); i++) {
                    DatuConfig tt = new DatuConfig();
                    tt.source = "mtg";
                    tt.index = i;
                    tt.adSlotId = adids.get(i).label;
                    tt.adSlotName = adids.get(i).tag;
                    tt.id = adids.get(i).label + ":" + adids.get(i).tag;
                    tt.price = adids.get(i).price;
                    tt.low = adids.get(i).low;
                    tt.count = adids.get(i).count;
                    mtgmbList.add(tt);
                }
            }
            // Ensures every tier has a mtgAdvancedAds list before cacheMtgmbAd iterates it.
            for (DatuConfig item : mtgmbList) {
                ArrayList<MtgAdvancedNativeAd> cachedMtgList = item.mtgAdvancedAds;
                if (cachedMtgList == null) {
                    item.mtgAdvancedAds = new ArrayList<>();
                    continue;
                }
                for (Iterator<MtgAdvancedNativeAd> it = item.mtgAdvancedAds.iterator(); it.hasNext(); ) {
                    MtgAdvancedNativeAd ad = it.next();
                    if (ad.status == 1) {
                        if (ad.isExpired()) {
                            it.remove();
                        }
                        continue;
                    }
                    if (ad.status == 2) {
                        it.remove();
                    }
                }
            }
            cacheMtgmbAd(activity);
        }
    }

    /**
     * One step of the mtgmb chain; the same walk as cacheMtgAd, loading through
     * MBNativeAdvancedHandler.
     */
    private synchronized void cacheMtgmbAd(Activity activity) {
        if (mtgmbList.size() > curMtgmbIndex && curMtgmbReqNum < request_num) {
            mtgmbLoading = true;
            DatuConfig curItem = mtgmbList.get(curMtgmbIndex);
            // 先删除过期缓存
            for (Iterator<MtgAdvancedNativeAd> it = curItem.mtgAdvancedAds.iterator(); it.hasNext(); ) {
                MtgAdvancedNativeAd ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }

            ArrayList<MtgAdvancedNativeAd> cachedMtgList = curItem.mtgAdvancedAds;
            // 当前的缓存数量（总缓存数量） 达到限制
            if (cachedMtgList.size() >= mtgmbCacheNum) {
                curMtgmbIndex++;
                curMtgmbReqNum = 0;
                cacheMtgmbAd(activity);
                return;
            }
            MtgAdvancedNativeAd ad = new MtgAdvancedNativeAd(curItem.adSlotId, curItem.adSlotName);
            ad.cacheDuration = mtgmbTimeout * 1000;
            ad.adId = curItem.adSlotId + ":" + curItem.adSlotName;
            ad.price = curItem.price;
            // The availability check and the state updates below use the name "mtg", so
            // CacheManager records mtg and mtgmb requests under one network name.
            boolean isCanRequset = CacheManager.isCanRequsetFenceng("datu", "mtg", curItem.id, curItem.count, curItem.low);
            if (!isCanRequset) {
                curMtgmbIndex++;
                curMtgmbReqNum = 0;
                cacheMtgmbAd(activity);
                return;
            }
            LocalFileStore.writeCacheLog("mtgmb 大图分层 request id: " + curItem.id + ", price: " + curItem.price);
            CacheManager.updateCacheInfoFenceng("datu", 1, "mtg", curItem.id);
            ad.listener = new IRewardAdCache() {
                @Override
                public void success() {
                    LocalFileStore.writeCacheLog("mtgmb 大图分层缓存 success " + curItem.id + ", price: " + curItem.price);
                    CacheManager.updateCacheInfoFenceng("datu", 2, "mtg", curItem.id);
                    if (request_next == 1) {
                        curMtgmbIndex++;
                        curMtgmbReqNum = 0;
                        cacheMtgmbAd(activity);
                    } else {
                        mtgmbLoading = false;
                    }
                }

                @Override
                public void error(String errMsg) {
                    LocalFileStore.writeCacheLog("mtgmb 大图分层缓存 error " + curItem.id + ", price: " + curItem.price + " -- " + errMsg);
                    curMtgmbReqNum++;
                    if (curMtgmbReqNum >= request_num) {
                        curMtgmbReqNum = 0;
                        curMtgmbIndex++;
                    }
                    cacheMtgmbAd(activity);
                }
            };

            // Any exception while building the handler, setting its style or starting the load is
            // only printed, and the ad is still added to the tier below.
            try {
                AdEventReporter.reportAdEvent("request", "", ad.key, "mtg");
                ad.handler = new MBNativeAdvancedHandler(activity, ad.unitId, ad.placementId);
                // Width is the datu width converted from dp to pixels, and height is two thirds of
                // it; for example 900 px wide gives 600 px high.
                int width = ScreenUtil.dpToPx(CacheManager.getDatuWidth());
                int height = width * 2 / 3;
                ad.handler.setNativeViewSize(width, height);
                ad.handler.setCloseButtonState(MBMultiStateEnum.positive);
                ad.handler.setPlayMuteState(1);
                ad.handler.autoLoopPlay(3);
                // A JSON style that sets padding, background colour, font size and text colour on
                // the title element, and left padding on the media content element.
                String style = "{\"list\": [{\n" + "\"target\": \"title\",\n" + "\"values\": {\n" + "\"paddingLeft\": 15,\"backgroundColor\": \"yellow\",\n" + "                    \"fontSize\": 15,\n" + "                    \"color\": \"red\"\n" + "                  }\n" + "              },{\n" + "                  \"target\": \"mediaContent\",\n" + "\n" + "                  \"values\": {\n" + "                      \"paddingLeft\": 60\n" + "                  }\n" + "              }]\n" + "            }";
                ad.handler.setViewElementStyle(new JSONObject(style));
                // The view group is taken from the handler before loading and kept on the ad.
                ad.adView = ad.handler.getAdViewGroup();
                ad.handler.setAdListener(new MtgAdvancedListener(ad));
                ad.handler.load();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cachedMtgList.add(ad);
        } else {
            mtgmbLoading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Prepares the toutiao tiers the same way as cacheGdt, and returns when the toutiao SDK is not
     * initialized or the list is empty.
     */
    private void cacheTt(Activity activity, ArrayList<AdPriceBean> adids) {
        AmJyLog.log(TAG, "cacheToutiaoChaping " + adids.toString() + " isCanUse: " + TtAdManagerHolder.initialized + ", request_num=" + request_num);
        if (!TtAdManagerHolder.initialized) {
            return;
        }
        if (adids.size() <= 0) {
            return;
        }
        if (!AdCacheItem.sameTiers(ttList, adids)) {
            ttList.clear();
            for (int i = 0; i < adids.size(); i++) {
                DatuConfig tt = new DatuConfig();
                tt.source = "toutiao";
                tt.index = i;
                tt.id = adids.get(i).id;
                tt.price = adids.get(i).price;
                tt.low = adids.get(i).low;
                tt.count = adids.get(i).count;
                ttList.add(tt);
            }
        }
        // Ensures every tier has a thirdPartyAds list, since cacheTtAd iterates it without a null
        // check.
        for (DatuConfig item : ttList) {
            ArrayList<ToutiaoDatuAd> cachedTTList = item.thirdPartyAds;
            if (cachedTTList == null) {
                item.thirdPartyAds = new ArrayList<>();
                continue;
            }
            for (Iterator<ToutiaoDatuAd> it = item.thirdPartyAds.iterator(); it.hasNext(); ) {
                ToutiaoDatuAd ttAd = it.next();
                if (ttAd.status == 1) {
                    if (ttAd.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ttAd.status == 2) {
                    it.remove();
                }
            }
        }
        cacheTtAd(activity);
    }

    /**
     * One step of the toutiao chain; the same walk over tiers and retries as cacheGdtAd.
     */
    private synchronized void cacheTtAd(Activity activity) {
        if (ttList.size() > curTtIndex && curTtReqNum < request_num) {
            ttLoading = true;
            DatuConfig curItem = ttList.get(curTtIndex);
            ArrayList<ToutiaoDatuAd> cachedTTList = curItem.thirdPartyAds;
            for (Iterator<ToutiaoDatuAd> it = cachedTTList.iterator(); it.hasNext(); ) {
                ToutiaoDatuAd ttAd = it.next();
                if (ttAd.status == 1) {
                    if (ttAd.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ttAd.status == 2) {
                    it.remove();
                }
            }
            // 当前的缓存数量（总缓存数量） 达到限制
            if (cachedTTList.size() >= ttCacheNum) {
                curTtIndex++;
                curTtReqNum = 0;
                cacheTtAd(activity);
                return;
            }
            ToutiaoDatuAd ad = new ToutiaoDatuAd();
            ad.cacheDuration = ttTimeout * 1000;
            ad.adId = curItem.id;
            ad.price = curItem.price;
            boolean isCanRequset = CacheManager.isCanRequsetFenceng("datu", "toutiao", curItem.id, curItem.count, curItem.low);
            if (!isCanRequset) {
                curTtIndex++;
                curTtReqNum = 0;
                cacheTtAd(activity);
                return;
            }
            LocalFileStore.writeCacheLog("tt 大图分层 request " + curItem.id + ", price: " + curItem.price);
            CacheManager.updateCacheInfoFenceng("datu", 1, "toutiao", curItem.id);
            // Unlike the gdt chains, the request event is logged before the listener is attached.
            ad.logEvent("request", "");
            ad.listener = new IRewardAdCache() {
                @Override
                public void success() {
                    LocalFileStore.writeCacheLog("tt 大图分层缓存 success " + curItem.id + ", price: " + curItem.price);
                    CacheManager.updateCacheInfoFenceng("datu", 2, "toutiao", curItem.id);
                    if (request_next == 1) {
                        curTtIndex++;
                        curTtReqNum = 0;
                        cacheTtAd(activity);
                    } else {
                        ttLoading = false;
                    }
                }

                @Override
                public void error(String errMsg) {
                    LocalFileStore.writeCacheLog("tt 大图分层缓存 error " + curItem.id + ", price: " + curItem.price + " -- " + errMsg);
                    curTtReqNum++;
                    if (curTtReqNum >= request_num) {
                        curTtReqNum = 0;
                        curTtIndex++;
                    }
                    cacheTtAd(activity);
                }
            };
            // The slot is built from the tier id by ToutiaoDatuLoader. The loader is created with
            // the application context rather than the activity, and ad receives the callbacks.
            AdSlot adSlot = ToutiaoDatuLoader.buildSlot(curItem.id);
            TtAdManagerHolder.getAdManager().createAdNative(AppContext.getContext().getApplicationContext())
                    .loadNativeExpressAd(adSlot, ad);
            // Added before the result so it counts toward ttCacheNum.
            cachedTTList.add(ad);
        } else {
            ttLoading = false;
            checkCacheOver(activity);
        }
    }

    /**
     * Run each time a chain ends. It acts only once no chain is still loading, so only the last
     * chain to finish gets past the check.
     */
    private void checkCacheOver(Activity activity) {
        if (!(!ttLoading && !gdtLoading && !gdt2Loading && !ksLoading && !mtgLoading && !mtgmbLoading)) {
            return;
        }
        // Peeks with getCache(false) so any ad found stays cached. This still prunes expired and
        // status 2 ads from every network.
        Object one = getCache(false);
        if (one == null) {
            LocalFileStore.writeCacheLog("有低价缓存完毕 但未拉取到缓存 直接预加载一条大图");
            // Nothing usable after all chains finished, so one datu ad is preloaded through
            // DatuManager.cache instead.
            DatuManager.cache(activity);
        }
    }

    /**
     * Prunes every gdt2 tier, then returns the status 1 ad with the highest price across tiers, or
     * null. Because the comparison is strict, the first ad found wins a tie.
     */
    private GdtExpressLoader getGdt2One() {
        for (DatuConfig item : gdt2List) {
            if (item.gdtExpressLoaders == null) {
                continue;
            }
            for (Iterator<GdtExpressLoader> it = item.gdtExpressLoaders.iterator(); it.hasNext(); ) {
                GdtExpressLoader ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }
        }
        GdtExpressLoader biggest = null;
        for (DatuConfig item : gdt2List) {
            ArrayList<GdtExpressLoader> cachedList = item.gdtExpressLoaders;
            if (cachedList == null) {
                continue;
            }
            // The first status 1 ad found becomes the starting candidate. The loop below then
            // compares the rest of that tier and later tiers against it.
            if (biggest == null) {
                for (GdtExpressLoader itemAd : cachedList) {
                    if (itemAd.status == 1) {
                        biggest = itemAd;
                        break;
                    }
                }
            }
            if (biggest == null) {
                continue;
            }
            for (GdtExpressLoader itemAd : cachedList) {
                if (itemAd.status == 1) {
                    if (itemAd.price > biggest.price) {
                        biggest = itemAd;
                    }
                }
            }
        }
        return biggest;
    }

    /**
     * Prunes every gdt tier, then returns the status 1 ad with the highest price across all
     * tiers, or null. Ads of other priorities are never returned. On equal price the first ad
     * found is kept, because the comparison is strict.
     */
    private GdtNativeExpressAd getGdtOne() {
        for (DatuConfig item : gdtList) {
            if (item.gdtAds == null) {
                continue;
            }
            for (Iterator<GdtNativeExpressAd> it = item.gdtAds.iterator(); it.hasNext(); ) {
                GdtNativeExpressAd ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }
        }
        GdtNativeExpressAd biggest = null;
        for (DatuConfig item : gdtList) {
            ArrayList<GdtNativeExpressAd> cachedList = item.gdtAds;
            if (cachedList == null) {
                continue;
            }
            if (biggest == null) {
                for (GdtNativeExpressAd itemAd : cachedList) {
                    if (itemAd.status == 1) {
                        biggest = itemAd;
                        break;
                    }
                }
            }
            if (biggest == null) {
                continue;
            }
            for (GdtNativeExpressAd itemAd : cachedList) {
                if (itemAd.status == 1) {
                    if (itemAd.price > biggest.price) {
                        biggest = itemAd;
                    }
                }
            }
        }
        return biggest;
    }

    /**
     * Creates the singleton on first use, checking again inside the class lock so two threads
     * racing here build only one instance.
     */
    public static DatuCacheManager getInstance() {
        if (instance == null) {
            synchronized (DatuCacheManager.class) {
                if (instance == null) {
                    instance = new DatuCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same selection as getGdtOne, over the kuaishou tiers: prunes them and returns the highest
     * priced status 1 ad, the first found on a tie, or null.
     */
    private KuaishouNativeAd getKsOne() {
        for (DatuConfig item : ksList) {
            if (item.kuaishouAds == null) {
                continue;
            }
            for (Iterator<KuaishouNativeAd> it = item.kuaishouAds.iterator(); it.hasNext(); ) {
                KuaishouNativeAd ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }
        }
        KuaishouNativeAd biggest = null;
        for (DatuConfig item : ksList) {
            ArrayList<KuaishouNativeAd> cachedList = item.kuaishouAds;
            if (cachedList == null) {
                continue;
            }
            if (biggest == null) {
                for (KuaishouNativeAd itemAd : cachedList) {
                    if (itemAd.status == 1) {
                        biggest = itemAd;
                        break;
                    }
                }
            }
            if (biggest == null) {
                continue;
            }
            for (KuaishouNativeAd itemAd : cachedList) {
                if (itemAd.status == 1) {
                    if (itemAd.price > biggest.price) {
                        biggest = itemAd;
                    }
                }
            }
        }
        return biggest;
    }

    /**
     * Same selection as getGdtOne, over the mtg tiers.
     */
    private MtgNativeAd getMtgOne() {
        for (DatuConfig item : mtgList) {
            if (item.mtgAds == null) {
                continue;
            }
            for (Iterator<MtgNativeAd> it = item.mtgAds.iterator(); it.hasNext(); ) {
                MtgNativeAd ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }
        }
        MtgNativeAd biggest = null;
        for (DatuConfig item : mtgList) {
            ArrayList<MtgNativeAd> cachedList = item.mtgAds;
            if (cachedList == null) {
                continue;
            }
            if (biggest == null) {
                for (MtgNativeAd itemAd : cachedList) {
                    if (itemAd.status == 1) {
                        biggest = itemAd;
                        break;
                    }
                }
            }
            if (biggest == null) {
                continue;
            }
            for (MtgNativeAd itemAd : cachedList) {
                if (itemAd.status == 1) {
                    if (itemAd.price > biggest.price) {
                        biggest = itemAd;
                    }
                }
            }
        }
        return biggest;
    }

    /**
     * Same selection as getMtgOne, over the mtgmb tiers: prunes them and returns the status 1 ad
     * with the highest price, the first found on a tie, or null.
     */
    private MtgAdvancedNativeAd getMtgmbOne() {
        MtgAdvancedNativeAd biggest = null;
        for (DatuConfig item : mtgmbList) {
            if (item.mtgAdvancedAds == null) {
                continue;
            }
            for (Iterator<MtgAdvancedNativeAd> it = item.mtgAdvancedAds.iterator(); it.hasNext(); ) {
                MtgAdvancedNativeAd ad = it.next();
                // Pruning and selection happen in one pass. By operator precedence this reads as
                // status 2, or status 1 and expired.
                if (ad.status == 2 || ad.status == 1 && ad.isExpired()) {
                    it.remove();
                } else if (ad.status == 1 && (biggest == null || ad.price > biggest.price)) {
                    biggest = ad;
                }
            }
        }
        return biggest;
    }

    /**
     * Picks the highest price. On a tie, the smaller expireTime wins. The search starts from
     * the last element. Example: limits 50, 80, 80 with expire times 300, 200, 100 return the
     * third ad. With expire times 300, 100, 200 the second ad wins.
     */
    private Object getOne(List<AdCacheBase> list) {
        if (list.size() == 0) {
            return null;
        }
        // With one candidate there is nothing to compare, so it is returned whatever its price.
        if (list.size() == 1) {
            return list.get(0);
        }
        AdCacheBase biggest = list.get(list.size() - 1);
        for (int i = 0; i < list.size() - 1; i++) {
            AdCacheBase item = list.get(i);
            if (biggest.price < item.price) {
                biggest = item;
                continue;
            }
            if (biggest.price == item.price && biggest.expireTime > item.expireTime) {
                biggest = item;
            }
        }
        return biggest;
    }

    /**
     * Same selection as getGdtOne, over the toutiao tiers.
     */
    private ToutiaoDatuAd getTtOne() {
        for (DatuConfig item : ttList) {
            if (item.thirdPartyAds == null) {
                continue;
            }
            for (Iterator<ToutiaoDatuAd> it = item.thirdPartyAds.iterator(); it.hasNext(); ) {
                ToutiaoDatuAd ad = it.next();
                if (ad.status == 1) {
                    if (ad.isExpired()) {
                        it.remove();
                    }
                    continue;
                }
                if (ad.status == 2) {
                    it.remove();
                }
            }
        }
        ToutiaoDatuAd biggest = null;
        for (DatuConfig item : ttList) {
            ArrayList<ToutiaoDatuAd> cachedList = item.thirdPartyAds;
            if (cachedList == null) {
                continue;
            }
            if (biggest == null) {
                for (ToutiaoDatuAd itemAd : cachedList) {
                    if (itemAd.status == 1) {
                        biggest = itemAd;
                        break;
                    }
                }
            }
            if (biggest == null) {
                continue;
            }
            for (ToutiaoDatuAd itemAd : cachedList) {
                if (itemAd.status == 1) {
                    if (itemAd.price > biggest.price) {
                        biggest = itemAd;
                    }
                }
            }
        }
        return biggest;
    }

    /**
     * Removes a chosen ad from its network's tiers, picking the network by the ad's runtime class.
     * Every tier of that network is searched, and ArrayList.remove drops the first equal entry in
     * each. Null and unmatched types are ignored.
     */
    private void remove(Object ad) {
        if (ad == null) {
            return;
        }
        if (ad instanceof ToutiaoDatuAd) {
            for (DatuConfig item : ttList) {
                if (item.thirdPartyAds == null) {
                    continue;
                }
                item.thirdPartyAds.remove(ad);
            }
        } else if (ad instanceof GdtNativeExpressAd) {
            for (DatuConfig item : gdtList) {
                if (item.gdtAds == null) {
                    continue;
                }
                item.gdtAds.remove(ad);
            }
        } else if (ad instanceof GdtExpressLoader) {
            for (DatuConfig item : gdt2List) {
                if (item.gdtExpressLoaders == null) {
                    continue;
                }
                item.gdtExpressLoaders.remove(ad);
            }
        } else if (ad instanceof KuaishouNativeAd) {
            for (DatuConfig item : ksList) {
                if (item.kuaishouAds == null) {
                    continue;
                }
                item.kuaishouAds.remove(ad);
            }
        } else if (ad instanceof MtgNativeAd) {
            for (DatuConfig item : mtgList) {
                if (item.mtgAds == null) {
                    continue;
                }
                item.mtgAds.remove(ad);
            }
        } else if (ad instanceof MtgAdvancedNativeAd) {
            for (DatuConfig item : mtgmbList) {
                if (item.mtgAdvancedAds == null) {
                    continue;
                }
                item.mtgAdvancedAds.remove(ad);
            }
        }
    }

    /**
     * Entry point that refills all configured networks. Example config: cache.status 1,
     * request_num 2, and configs holding {name "gdt", num 2, timeout 300, ads [{type "datu", ids
     * [...]}]}. That resets the gdt chain and starts it with up to 2 ads per tier, each living 300
     * s.
     */
    public synchronized void cache(Activity activity) {
        AmJyLog.log(TAG, "开始缓存大图分层广告 chaping " + ttLoading + ":" + gdtLoading);
        // Nothing starts while the tt, gdt, gdt2, ks, mtg or mtgmb chain is still marked loading,
        // so a running chain is not reset midway.
        if (!(!ttLoading && !gdtLoading && !gdt2Loading && !ksLoading && !mtgLoading && !mtgmbLoading)) {
            return;
        }
        JSONObject configOb = AdConfigManager.getConfig();
        if (configOb == null) {
            return;
        }
        JSONObject obCondition = configOb.optJSONObject("cache");
        if (obCondition == null) {
            return;
        }
        // request_next is stored before the status check, so it changes even when caching is
        // switched off.
        request_next = obCondition.optInt("request_next", 0);
        int status = obCondition.optInt("status", 0);
        // Caching runs only when status is exactly 1; a missing status counts as 0.
        if (status != 1) {
            return;
        }
        // Missing request_num falls back to 3 failures per tier.
        request_num = obCondition.optInt("request_num", 3);
        JSONArray configs = obCondition.optJSONArray("configs");
        if (configs == null || configs.length() <= 0) {
            return;
        }
        for (int i = 0; i < configs.length(); i++) {
            JSONObject cfg = configs.optJSONObject(i);
            // Entries without dev default to 100 and are used. Only values above 107 are skipped;
            // for example 108 is skipped and 107 is used.
            int dev = cfg.optInt("dev", 100);
            if (107 < dev) {
                continue;
            }
            JSONArray ids = null;
            JSONArray ads = cfg.optJSONArray("ads");
            if (ads != null && ads.length() > 0) {
                // Only the first ads element whose type is "datu" supplies ids; later ones are
                // ignored.
                for (int j = 0; j < ads.length(); j++) {
                    JSONObject item = ads.optJSONObject(j);
                    String type = item.optString("type");
                    if (type.equals("datu")) {
                        ids = item.optJSONArray("ids");
                        break;
                    }
                }
                if (ids != null && ids.length() > 0) {
                    ArrayList<AdPriceBean> idList = new ArrayList<>();
                    for (int j = 0; j < ids.length(); j++) {
                        AdPriceBean bean = new AdPriceBean();
                        // Missing numeric fields read as 0 and missing strings as empty. pId
                        // becomes label and uId becomes tag, which are used only by the two mtg
                        // chains.
                        JSONObject idCfg = ids.optJSONObject(j);
                        bean.id = idCfg.optString("id");
                        bean.price = idCfg.optInt("price");
                        bean.low = idCfg.optInt("low");
                        bean.count = idCfg.optInt("count");
                        bean.label = idCfg.optString("pId");
                        bean.tag = idCfg.optString("uId");
                        idList.add(bean);
                    }
                    // Sorted before the tiers are built, so tier index order and the sameTiers
                    // comparison both follow this order.
                    AdPriceBean.sortByPrice(idList);
                    // Each known name resets its chain to tier 0 with no failures and reads num
                    // and timeout (defaults 3 and 600) before starting it. Unknown names are
                    // ignored. Settings change even when the network's SDK is not ready and its
                    // cacheX returns early.
                    switch (cfg.optString("name")) {
                        case "toutiao":
                            curTtIndex = 0;
                            curTtReqNum = 0;
                            ttCacheNum = cfg.optInt("num", 3);
                            ttTimeout = cfg.optInt("timeout", 600);
                            cacheTt(activity, idList);
                            break;
                        case "gdt":
                            curGdtIndex = 0;
                            curGdtReqNum = 0;
                            gdtCacheNum = cfg.optInt("num", 3);
                            gdtTimeout = cfg.optInt("timeout", 600);
                            cacheGdt(activity, idList);
                            break;
                        case "gdt2":
                            curGdt2Index = 0;
                            curGdt2ReqNum = 0;
                            gdt2CacheNum = cfg.optInt("num", 3);
                            gdt2Timeout = cfg.optInt("timeout", 600);
                            cacheGdt2(activity, idList);
                            break;
                        case "kuaishou":
                            curKsIndex = 0;
                            curKsReqNum = 0;
                            ksCacheNum = cfg.optInt("num", 3);
                            ksTimeout = cfg.optInt("timeout", 600);
                            cacheKs(activity, idList);
                            break;
                        case "mtg":
                            curMtgIndex = 0;
                            curMtgReqNum = 0;
                            mtgCacheNum = cfg.optInt("num", 3);
                            mtgTimeout = cfg.optInt("timeout", 600);
                            cacheMtg(activity, idList);
                            break;
                        case "mtgmb":
                            curMtgmbIndex = 0;
                            curMtgmbReqNum = 0;
                            mtgmbCacheNum = cfg.optInt("num", 3);
                            mtgmbTimeout = cfg.optInt("timeout", 600);
                            cacheMtgmb(activity, idList);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Takes the best ad and removes it from the cache.
     */
    public Object getCache() {
        return getCache(true);
    }

    /**
     * Builds the candidate set from networks named in the comma-separated datu cache config, for
     * example "toutiao,gdt". Returns null when that config is empty. With needRemove, the returned
     * ad leaves its tier.
     */
    public Object getCache(boolean needRemove) {
        String cacheConfig = AdConfigManager.getCacheConfig("datu");
        if (TextUtils.isEmpty(cacheConfig)) {
            return null;
        }
        // Names are matched exactly after splitting on commas with no trimming: " gdt" does not
        // match, and "gdt" does not enable "gdt2".
        List<String> list = Arrays.asList(cacheConfig.split(","));
        // All six networks are scanned, and so pruned, even when the config leaves some of them
        // out.
        GdtExpressLoader gdt2One = getGdt2One();
        GdtNativeExpressAd gdtOne = getGdtOne();
        ToutiaoDatuAd ddOne = getTtOne();
        KuaishouNativeAd ksOne = getKsOne();
        MtgNativeAd mtgOne = getMtgOne();
        MtgAdvancedNativeAd mtgmbOne = getMtgmbOne();
        List<AdCacheBase> caches = new ArrayList<>();
        if (list.contains("toutiao")) {
            if (ddOne != null) {
                caches.add(ddOne);
            }
        }
        if (list.contains("gdt")) {
            if (gdtOne != null) {
                caches.add(gdtOne);
            }
        }
        if (list.contains("gdt2")) {
            if (gdt2One != null) {
                caches.add(gdt2One);
            }
        }
        if (list.contains("kuaishou")) {
            if (ksOne != null) {
                caches.add(ksOne);
            }
        }
        if (list.contains("mtg")) {
            if (mtgOne != null) {
                caches.add(mtgOne);
            }
        }
        if (list.contains("mtgmb")) {
            if (mtgmbOne != null) {
                caches.add(mtgmbOne);
            }
        }
        // Ranks the per-network winners by price, breaking ties by the smaller expireTime.
        Object one = getOne(caches);
        if (needRemove) {
            // Removing here stops the same ad from being handed out twice; getCache(false) skips
            // this to only peek.
            remove(one);
        }
        return one;
    }
}
