/*
 * Shows a reward video taken from the shared in-memory RewardVideoCache instead of loading a new
 * one. doShow reads the page's comma-separated list of network keys, prunes each network's cached
 * entries, picks one winner per network, and passes the allowed winners to
 * RewardVideoCache.selectBestAd. The chosen entry is removed from the cache and shown through its
 * own SDK object, with a listener that routes playback events back to this ad's notify and
 * reportEvent methods. When nothing usable is found, callback.back() runs and the cache is asked
 * to refill. adSource and adId are overwritten to describe whichever entry was actually shown.
 */
package ad.provider;

import android.app.Activity;
import android.text.TextUtils;

import app.ad.BaseAd;
import app.ad.config.AdConfigManager;
import app.ad.reward.cache.GdtExpressRewardCache;
import app.ad.reward.cache.GdtRewardCache;
import app.ad.reward.cache.KsRewardCache;
import app.ad.reward.cache.MtgRewardCache;
import app.ad.reward.cache.RewardAdCache;
import app.ad.reward.cache.RewardCacheGroup;
import app.ad.reward.cache.RewardVideoCache;
import app.ad.reward.cache.TtRewardCache;
import app.util.AmJyLog;
import app.util.LocalFileStore;

import com.pelvonia.ad.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class CacheRewardVideoAd extends BaseAd {
    /**
     * Optional fallback whose back() is invoked when no cached ad can be shown; when null, that
     * path does nothing beyond logging.
     */
    public Call callback;
    /**
     * Holds a default label until a cache hit replaces it with that entry's network key ("gdt",
     * "toutiao", "kuaishou" or "mtg"); getAdSource returns whatever is current.
     */
    public String adSource = "激励视频缓存";

    public CacheRewardVideoAd(Activity activity, String adId, String pageName) {
        super(activity, adId, pageName);
        // pageOverride is what getAdPage returns and what each shown cache entry gets as its
        // pageName.
        this.pageOverride = pageName;
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final void doShow() {
        // The config is looked up by adPage, not pageOverride; a null or empty result skips the
        // cache entirely and takes the no-ad path below with obj null.
        String cacheConfig = AdConfigManager.getCacheConfig(this.adPage);
        RewardVideoCache rewardVideoCache = RewardVideoCache.getInstance();
        Object obj;
        if (TextUtils.isEmpty(cacheConfig)) {
            obj = null;
        } else {
            // For example "toutiao,gdt" yields ["toutiao", "gdt"]; matching below uses exact
            // contains, so a value written as "toutiao, gdt" would leave " gdt" unmatched. Pruning
            // still runs for all five networks, whatever the config lists.
            List<String> asList = Arrays.asList(cacheConfig.split(","));
            // Per network: drop stale entries, then keep the highest-priced entry whose status is 1
            for (RewardCacheGroup group : rewardVideoCache.toutiaoItems) {
                ArrayList<TtRewardCache> caches = group.toutiaoCaches;
                if (caches != null && caches.size() > 0) {
                    Iterator<TtRewardCache> it = caches.iterator();
                    while (it.hasNext()) {
                        RewardAdCache item = it.next();
                        // Status 2 entries are always dropped, status 1 entries only once
                        // isExpired reports true; entries with any other status stay but are never
                        // selected below.
                        if ((item.status == 1 && item.isExpired()) || item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            // Trace: groups [A status 1 price 5, B status 0 price 8] and [C status 1 price 8, D
            // status 1 price 8] give A as the seed, then C because 8 > 5; D is skipped because the
            // comparison is strict, so ties keep the earlier entry.
            RewardAdCache ttCache = null;
            for (RewardCacheGroup group : rewardVideoCache.toutiaoItems) {
                ArrayList<TtRewardCache> caches = group.toutiaoCaches;
                if (caches != null && caches.size() > 0) {
                    // The seed search runs only while nothing is chosen, so the seed is the
                    // earliest status 1 entry across all groups in order.
                    if (ttCache == null) {
                        Iterator<TtRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1) {
                                ttCache = item;
                                break;
                            }
                        }
                    }
                    if (ttCache != null) {
                        Iterator<TtRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1 && item.price > ttCache.price) {
                                ttCache = item;
                            }
                        }
                    }
                }
            }
            // Same prune-then-pick passes as above, reading each group's gdtCaches list.
            for (RewardCacheGroup group : rewardVideoCache.gdtItems) {
                ArrayList<GdtRewardCache> caches = group.gdtCaches;
                if (caches != null && caches.size() > 0) {
                    Iterator<GdtRewardCache> it = caches.iterator();
                    while (it.hasNext()) {
                        RewardAdCache item = it.next();
                        if ((item.status == 1 && item.isExpired()) || item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            RewardAdCache gdtCache = null;
            for (RewardCacheGroup group : rewardVideoCache.gdtItems) {
                ArrayList<GdtRewardCache> caches = group.gdtCaches;
                if (caches != null && caches.size() > 0) {
                    if (gdtCache == null) {
                        Iterator<GdtRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1) {
                                gdtCache = item;
                                break;
                            }
                        }
                    }
                    if (gdtCache != null) {
                        Iterator<GdtRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1 && item.price > gdtCache.price) {
                                gdtCache = item;
                            }
                        }
                    }
                }
            }
            // gdt2Items groups keep their entries in gdtExpressCaches, so this network's winner is
            // a GdtExpressRewardCache.
            for (RewardCacheGroup group : rewardVideoCache.gdt2Items) {
                ArrayList<GdtExpressRewardCache> caches = group.gdtExpressCaches;
                if (caches != null && caches.size() > 0) {
                    Iterator<GdtExpressRewardCache> it = caches.iterator();
                    while (it.hasNext()) {
                        RewardAdCache item = it.next();
                        if ((item.status == 1 && item.isExpired()) || item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            RewardAdCache gdtExpressCache = null;
            for (RewardCacheGroup group : rewardVideoCache.gdt2Items) {
                ArrayList<GdtExpressRewardCache> caches = group.gdtExpressCaches;
                if (caches != null && caches.size() > 0) {
                    if (gdtExpressCache == null) {
                        Iterator<GdtExpressRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1) {
                                gdtExpressCache = item;
                                break;
                            }
                        }
                    }
                    if (gdtExpressCache != null) {
                        Iterator<GdtExpressRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1 && item.price > gdtExpressCache.price) {
                                gdtExpressCache = item;
                            }
                        }
                    }
                }
            }
            // Same two passes for kuaishouItems via kuaishouCaches.
            for (RewardCacheGroup group : rewardVideoCache.kuaishouItems) {
                ArrayList<KsRewardCache> caches = group.kuaishouCaches;
                if (caches != null && caches.size() > 0) {
                    Iterator<KsRewardCache> it = caches.iterator();
                    while (it.hasNext()) {
                        RewardAdCache item = it.next();
                        if ((item.status == 1 && item.isExpired()) || item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            RewardAdCache ksCache = null;
            for (RewardCacheGroup group : rewardVideoCache.kuaishouItems) {
                ArrayList<KsRewardCache> caches = group.kuaishouCaches;
                if (caches != null && caches.size() > 0) {
                    if (ksCache == null) {
                        Iterator<KsRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1) {
                                ksCache = item;
                                break;
                            }
                        }
                    }
                    if (ksCache != null) {
                        Iterator<KsRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1 && item.price > ksCache.price) {
                                ksCache = item;
                            }
                        }
                    }
                }
            }
            // Same two passes for mtgItems via mtgCaches.
            for (RewardCacheGroup group : rewardVideoCache.mtgItems) {
                ArrayList<MtgRewardCache> caches = group.mtgCaches;
                if (caches != null && caches.size() > 0) {
                    Iterator<MtgRewardCache> it = caches.iterator();
                    while (it.hasNext()) {
                        RewardAdCache item = it.next();
                        if ((item.status == 1 && item.isExpired()) || item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            RewardAdCache mtgCache = null;
            for (RewardCacheGroup group : rewardVideoCache.mtgItems) {
                ArrayList<MtgRewardCache> caches = group.mtgCaches;
                if (caches != null && caches.size() > 0) {
                    if (mtgCache == null) {
                        Iterator<MtgRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1) {
                                mtgCache = item;
                                break;
                            }
                        }
                    }
                    if (mtgCache != null) {
                        Iterator<MtgRewardCache> it = caches.iterator();
                        while (it.hasNext()) {
                            RewardAdCache item = it.next();
                            if (item.status == 1 && item.price > mtgCache.price) {
                                mtgCache = item;
                            }
                        }
                    }
                }
            }
            // Candidates are added in the fixed order toutiao, gdt, gdt2, kuaishou, mtg, each only
            // when its key is in the config and that network produced a winner; with no matches
            // the list stays empty.
            List<RewardAdCache> arrayList = new ArrayList<>();
            if (asList.contains("toutiao") && ttCache != null) {
                arrayList.add(ttCache);
            }
            if (asList.contains("gdt") && gdtCache != null) {
                arrayList.add(gdtCache);
            }
            if (asList.contains("gdt2") && gdtExpressCache != null) {
                arrayList.add(gdtExpressCache);
            }
            if (asList.contains("kuaishou") && ksCache != null) {
                arrayList.add(ksCache);
            }
            if (asList.contains("mtg") && mtgCache != null) {
                arrayList.add(mtgCache);
            }
            // The choice among the per-network winners is left to selectBestAd. The result is
            // passed to removeCachedAd before any show attempt, so it leaves the cache even when a
            // branch below then reports an error.
            obj = RewardVideoCache.selectBestAd(arrayList);
            rewardVideoCache.removeCachedAd(obj);
        }
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "getCacheVideo(): " + obj + "   " + this.adPage + "   " + cacheConfig);
        // No-ad path: write a cache log, run the fallback, then trigger updateFromConfig so later
        // calls have entries to choose from.
        if (obj == null) {
            LocalFileStore.writeCacheLog("广告分层 未获取到缓存数据");
            if (this.callback != null) {
                this.callback.back();
            }
            RewardVideoCache.getInstance().updateFromConfig(this.activity);
        } else if (obj instanceof GdtExpressRewardCache) {
            GdtExpressRewardCache gdtExpressRewardCache = (GdtExpressRewardCache) obj;
            LocalFileStore.writeCacheLog("广告分层 缓存命中 gdt2 " + gdtExpressRewardCache.adId + ", price: " + gdtExpressRewardCache.price);
            gdtExpressRewardCache.pageName = this.pageOverride;
            this.adSource = "gdt";
            this.adId = gdtExpressRewardCache.adId;
            gdtExpressRewardCache.listener = new ExpressGdtListener(this);
            // A missing expressAd or an exception from showAD is only printed; no notify method is
            // called, so the caller receives no event in that case.
            try {
                if (gdtExpressRewardCache.expressAd != null) {
                    gdtExpressRewardCache.expressAd.showAD(this.activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj instanceof GdtRewardCache) {
            GdtRewardCache gdtRewardCache = (GdtRewardCache) obj;
            LocalFileStore.writeCacheLog("广告分层 缓存命中 gdt " + gdtRewardCache.adId + ", price: " + gdtRewardCache.price);
            gdtRewardCache.pageName = this.pageOverride;
            this.adSource = "gdt";
            this.adId = gdtRewardCache.adId;
            gdtRewardCache.listener = new GdtRewardListener(this);
            gdtRewardCache.rewardAd.showAD(this.activity);
        } else if (obj instanceof TtRewardCache) {
            TtRewardCache ttRewardCache = (TtRewardCache) obj;
            LocalFileStore.writeCacheLog("广告分层 缓存命中 tt " + ttRewardCache.adId + ", price: " + ttRewardCache.price);
            ttRewardCache.pageName = this.pageOverride;
            this.adSource = "toutiao";
            this.adId = ttRewardCache.adId;
            // The entry is already out of the cache here, so a missing SDK object ends the call
            // with notifyError and nothing is shown.
            if (ttRewardCache.ttRewardAd == null) {
                notifyError("头条激励视频 缓存不存在");
                return;
            }
            // For this network the listener is attached to the SDK ad object itself rather than
            // stored on the cache entry.
            ttRewardCache.ttRewardAd.setRewardAdInteractionListener(new TtRewardListener(this));
            ttRewardCache.ttRewardAd.showRewardVideoAd(this.activity);
        } else if (obj instanceof KsRewardCache) {
            KsRewardCache ksRewardCache = (KsRewardCache) obj;
            AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "广告分层 缓存命中 ks " + ksRewardCache.adId + ", price: " + ksRewardCache.price);
            LocalFileStore.writeCacheLog("广告分层 缓存命中 ks " + ksRewardCache.adId + ", price: " + ksRewardCache.price);
            ksRewardCache.pageName = this.pageOverride;
            this.adSource = "kuaishou";
            this.adId = ksRewardCache.adId;
            // Same guard as the toutiao branch, but reported with an empty message.
            if (ksRewardCache.rewardAd == null) {
                notifyError("");
                return;
            }
            ksRewardCache.rewardAd.setRewardAdInteractionListener(new KsRewardListener(this));
            ksRewardCache.rewardAd.showRewardVideoAd(this.activity, null);
        } else if (obj instanceof MtgRewardCache) {
            MtgRewardCache mtgRewardCache = (MtgRewardCache) obj;
            AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "广告分层 缓存命中 mtg " + mtgRewardCache.adId + ", price: " + mtgRewardCache.price);
            LocalFileStore.writeCacheLog("广告分层 缓存命中 mtg " + mtgRewardCache.adId + ", price: " + mtgRewardCache.price);
            mtgRewardCache.pageName = this.pageOverride;
            this.adSource = "mtg";
            this.adId = mtgRewardCache.adId;
            mtgRewardCache.listener = new MtgRewardListener(this);
            try {
                if (mtgRewardCache.handler != null) {
                    // A missing handler or an exception from show is only printed, with no notify
                    // call, as in the gdt2 branch.
                    mtgRewardCache.handler.show("", "");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            // Reached when selectBestAd returns an object of none of the five cache types; handled
            // like the empty case except that no cache refill is triggered.
            LocalFileStore.writeCacheLog("广告分层 获取到的缓存广告不匹配");
            AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "cacheVideo null");
            if (this.callback != null) {
                this.callback.back();
            }
        }
    }

    @Override
    public final String getAdSource() {
        return this.adSource;
    }

    @Override
    public final String getAdType() {
        // Fixed type label, independent of which network served the ad.
        return "激励视频";
    }

    @Override
    public final String getAdPage() {
        // Returns the page given at construction rather than the base class's adPage.
        return this.pageOverride;
    }
}
