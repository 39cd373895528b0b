/*
 * Keeps an in-memory queue of banner ads for each price tier (ad slot id) and fills it one request
 * at a time through the toutiao SDK. startBannerCache reads the "cache" section of
 * AdConfigManager's config, builds sorted price beans and passes them to cacheToutiaoItems. That
 * method rebuilds or reuses the items list, drops expired and failed entries, and then calls
 * cacheNextAd. cacheNextAd walks the tiers by groupIndex, retries a tier up to requestNum times,
 * and is continued from each entry's listener callbacks, so groupIndex, retryCount and loading are
 * state shared across asynchronous calls. selectBest and removeAd let callers pick a cached ad and
 * release it.
 */
package app.ad.banner.cache;

import android.app.Activity;

import app.cache.AdCacheBase;
import app.cache.AdCacheItem;
import app.cache.AdPriceBean;
import app.ad.config.AdConfigManager;
import app.ad.config.TtAdManagerHolder;
import app.util.AmJyLog;
import app.util.LocalFileStore;
import app.util.ScreenUtil;

import com.pelvonia.ad.cache.IRewardAdCache;
import com.pelvonia.ad.manager.CacheManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * BannerCacheManager: 缓存管理类, 加载banner广告并维护内存缓存队列
 */
public class BannerCacheManager {

    /**
     * Created lazily by getInstance and shared by every caller, so items and the request progress
     * fields are global to the process.
     */
    private static BannerCacheManager instance = null;

    /**
     * 广告缓存列表, 每个广告位id对应一项
     */
    public final ArrayList<BannerCacheList> items = new ArrayList<>();

    /**
     * 单个缓存项允许的最大失败次数
     */
    private int requestNum = 3;
    /**
     * 缓存banner最大数
     */
    private int maxCacheCount = 3;

    /**
     * 单个缓存过期时长, 单位s
     */
    private int timeoutSeconds = 600;

    /**
     * Set from "request_next": 1 moves on to the next tier after a successful load, and any other
     * value ends the chain after the first success.
     */
    private int requestNext = 0;

    private BannerCacheManager() {}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static BannerCacheManager getInstance() {
        if (instance == null) {
            synchronized (BannerCacheManager.class) {
                if (instance == null) {
                    instance = new BannerCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 释放单个广告对象
     */
    public final void removeAd(Object ad) {
        if (ad == null) return;
        // Only BannerCacheEntry objects are removed, and from every tier's list, so a caller does
        // not need to know which tier the ad came from.
        if (ad instanceof BannerCacheEntry) {
            for (BannerCacheList item : items) {
                if (item.banners != null) {
                    item.banners.remove(ad);
                }
            }
        }
    }

    /**
     * 当前正在请求的缓存项下标
     */
    private int groupIndex = 0;
    /**
     * 当前缓存项的失败次数
     */
    private int retryCount = 0;
    /**
     * 是否正在加载banner广告
     */
    private boolean loading = false;

    /**
     * 开始缓存
     */
    public final synchronized void startBannerCache(Activity activity) {
        AmJyLog.log("---banner---", "开始缓存banner分层广告 banner " + loading);
        // A request chain is already running, and starting another would move groupIndex and
        // retryCount under it.
        if (loading) return;
        JSONObject config = AdConfigManager.getConfig();
        if (config == null) return;
        JSONObject settings = config.optJSONObject("cache");
        if (settings == null) return;

        // Read before the status check, so the value is refreshed even when caching is switched
        // off.
        this.requestNext = settings.optInt("request_next", 0);

        // Only status 1 enables caching; a missing status reads as 0 and stops here.
        if (settings.optInt("status", 0) != 1) return;
        // A missing "request_num" gives 1, which overrides the field's initial 3 and allows a
        // single attempt per tier.
        this.requestNum = settings.optInt("request_num", 1);
        JSONArray platformConfigs = settings.optJSONArray("configs");
        if (platformConfigs == null || platformConfigs.length() <= 0) return;

        //广告请求开始
        for (int i = 0; i < platformConfigs.length(); i++) {
            // 获得单个平台广告生产配置
            JSONObject platformConfig = platformConfigs.optJSONObject(i);
            // A missing "dev" defaults to 100, which passes the filter below.
            // 只处理 dev 不大于 107 的配置
            if (107 < platformConfig.optInt("dev", 100)) {
                continue;
            }

            // 广告位配置
            JSONArray adSettings = platformConfig.optJSONArray("ads");
            if (adSettings == null || adSettings.length() <= 0)
                continue;
            // 获取广告位id
            JSONArray ids = null;
            // The first "ads" entry whose type is "banner" supplies the ids; any later banner
            // entries are ignored.
            for (int j = 0; j < adSettings.length(); j++) {
                JSONObject setting = adSettings.optJSONObject(j);
                if (setting.optString("type").equals("banner")) {
                    ids = setting.optJSONArray("ids");
                    break;
                }
            }
            if (ids == null || ids.length() <= 0) continue;
            // Each id object becomes one tier bean carrying its id, price, low and count.
            ArrayList<AdPriceBean> beans = new ArrayList<>();
            for (int k = 0; k < ids.length(); k++) {
                AdPriceBean bean = new AdPriceBean();
                JSONObject o = ids.optJSONObject(k);
                bean.id = o.optString("id");
                bean.price = o.optInt("price");
                bean.low = o.optInt("low");
                bean.count = o.optInt("count");
                beans.add(bean);
            }

            // Tiers are later requested in whatever order this sort leaves them, since
            // cacheToutiaoItems numbers items by list position.
            AdPriceBean.sortByPrice(beans);

            String platformName = platformConfig.optString("name");
            // Only the "toutiao" platform is handled; configs with any other name are read but do
            // nothing.
            switch (platformName) {
                case "toutiao":
                    // Progress is reset so that the new chain starts again at the first tier with
                    // no failures counted.
                    groupIndex = 0;
                    retryCount = 0;
                    //缓存的最大数量
                    maxCacheCount = platformConfig.optInt("num", 1);
                    //缓存的过期时长
                    timeoutSeconds = platformConfig.optInt("timeout", 600);
                    cacheToutiaoItems(activity, beans);
                    break;
            }
        }
    }

    /**
     * Prefers the highest price, then the earliest expireTime. Example: limits 5,5,5 with
     * expiry 10,10,20 pick index 0. An empty list gives null, and a single element is returned
     * without comparison.
     */
    public static Object selectBest(List<AdCacheBase> ads) {
        if (ads.size() == 0) {
            return null;
        }
        if (ads.size() == 1) {
            return ads.get(0);
        }
        // Starts from the last element, and replacement needs a strictly higher price or a
        // strictly earlier expiry, so when every price and expiry is equal the last element is
        // returned.
        AdCacheBase best = ads.get(ads.size() - 1);
        for (int i = 0; i < ads.size() - 1; i++) {
            if (best.price < ads.get(i).price) {
                best = ads.get(i);
            } else if (best.price == ads.get(i).price && ads.get(i).expireTime < best.expireTime) {
                best = ads.get(i);
            }
        }
        return best;
    }

    /**
     * 初始化头条广告缓存列表
     *
     * @param beans 广告缓存配置
     */
    private void cacheToutiaoItems(Activity activity, ArrayList<AdPriceBean> beans) {
        AmJyLog.log("---banner---", "cacheToutiaoChaping " + beans.toString() + " isCanUse: "
                + TtAdManagerHolder.initialized + ", request_num=" + requestNum);
        //如果穿山甲没有初始化则先返回
        if (!TtAdManagerHolder.initialized) return;
        // An empty tier list leaves items and loading untouched.
        if (beans.size() <= 0) return;
        //添加缓存项
        if (!AdCacheItem.sameTiers(items, beans)) {
            items.clear();
            for (int i = 0; i < beans.size(); i++) {
                BannerCacheList item = new BannerCacheList();
                item.source = "toutiao";
                item.index = i;
                item.label = beans.get(i).id;
                item.id = beans.get(i).id;
                item.price = beans.get(i).price;
                item.low = beans.get(i).low;
                item.count = beans.get(i).count;
                items.add(item);
            }
        }
        //优先检查链表条目中无效的缓存对象，并删除 (status 1: 已加载, 2: 失败)
        for (BannerCacheList item : items) {
            // New items get an empty list here, which cacheNextAd relies on when it iterates
            // group.banners.
            if (item.banners == null) {
                item.banners = new ArrayList<>();
            } else {
                Iterator<BannerCacheEntry> iterator = item.banners.iterator();
                while (iterator.hasNext()) {
                    BannerCacheEntry ad = iterator.next();
                    if (ad.status == 1) {
                        if (ad.isExpired())
                            iterator.remove();
                    } else if (ad.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        cacheNextAd(activity);
    }

    /**
     * 加载下一条banner广告请求
     */
    private synchronized void cacheNextAd(Activity activity) {
        // The chain ends when every tier has been visited or the current tier has used up its
        // attempts, and clearing loading lets startBannerCache run again.
        if (items.size() <= groupIndex || retryCount >= requestNum) {
            loading = false;
            return;
        }
        // Set before any request so that a startBannerCache call made meanwhile returns early.
        loading = true;
        final BannerCacheList group = items.get(groupIndex);
        ArrayList<BannerCacheEntry> banners = group.banners;
        //删除过期或失败的缓存对象
        Iterator<BannerCacheEntry> iterator = banners.iterator();
        while (iterator.hasNext()) {
            AdCacheBase ad = iterator.next();
            if (ad.status == 1) {
                if (ad.isExpired())
                    iterator.remove();
            } else if (ad.status == 2) {
                iterator.remove();
            }
        }
        // Entries with a status other than 1 or 2, such as one still loading, stay in the list and
        // count toward maxCacheCount here.
        if (banners.size() >= maxCacheCount) {
            groupIndex++;
            retryCount = 0;
            cacheNextAd(activity);
            return;
        }
        final BannerCacheEntry entry = new BannerCacheEntry();
        // Seconds to milliseconds: the default 600 gives 600000, which the entry adds to the load
        // time to get its expireTime.
        entry.cacheDuration = timeoutSeconds * 1000;
        entry.adId = group.label;
        entry.price = group.price;

        // A tier that CacheManager refuses is skipped with its retry count reset, and the chain
        // goes straight on to the next tier.
        if (!CacheManager.isCanRequsetFenceng("banner", "toutiao", group.label, group.count, group.low)) {
            groupIndex++;
            retryCount = 0;
            cacheNextAd(activity);
            return;
        }
        LocalFileStore.writeCacheLog("tt banner分层 request id: " + group.label + ", price: " + group.price);
        // Code 1 is recorded before the request, and the success callback later records code 2 for
        // the same label.
        CacheManager.updateCacheInfoFenceng("banner", 1, "toutiao", group.label);
        entry.logEvent("request", "");
        // The chain continues from these callbacks rather than from a loop, so the next request
        // starts only after this one reports back.
        entry.listener = new IRewardAdCache() {
            @Override
            public final void error(String error) {
                LocalFileStore.writeCacheLog("tt banner分层缓存 error " + group.label + ", price: " + group.price + " -- " + error);
                // With requestNum 2, the first error sets retryCount to 1 and the same tier is
                // requested again; the second makes it 2, so the counter resets and groupIndex
                // moves to the next tier.
                retryCount++;
                if (retryCount >= requestNum) {
                    retryCount = 0;
                    groupIndex++;
                }
                cacheNextAd(activity);
            }

            @Override
            public final void success() {
                LocalFileStore.writeCacheLog("tt banner分层缓存 success " + group.label + ", price: " + group.price);
                CacheManager.updateCacheInfoFenceng("banner", 2, "toutiao", group.label);
                if (requestNext == 1) {
                    groupIndex++;
                    retryCount = 0;
                    cacheNextAd(activity);
                } else {
                    loading = false;
                }
            }
        };

        // No request is sent when the activity is null or finishing: the entry is added below as
        // failed and the chain ends, so a later startBannerCache can run again.
        if (activity != null && !activity.isFinishing()) {
            if (!TtAdManagerHolder.initialized) {
                entry.status = 2;
                if (entry.listener != null) {
                    entry.listener.error("SDK未初始化");
                }
            } else {
                int width_px = ScreenUtil.getScreenWidth() ;
                int width_pt = ScreenUtil.pxToDp(width_px);
                // The express view keeps a 6:1 ratio, so a 360 dp wide screen asks for 360 by 60.
                int height = width_pt / 6 ;
                TTAdNative adNative = TtAdManagerHolder.getAdManager().createAdNative(activity);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(entry.adId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(width_pt, height)
                        .setImageAcceptedSize(600, 100)
                        .build();
                AmJyLog.log("--- 缓存 TtCachebannerBean---", "adNative=" + adNative.getClass().getName());
                // The entry itself is passed as the SDK's load listener, so its callbacks set its
                // status and then reach the listener above.
                adNative.loadBannerExpressAd(adSlot, entry);
            }
        } else {
            // Marked as failed so that the next cleanup pass removes it.
            entry.status = 2;
            loading = false;
        }

        // The entry is added in every branch, including the failed ones, and a later cleanup drops
        // those marked with status 2.
        banners.add(entry);
        AmJyLog.log("---banner---", "cacheTtAd " + group.label);
        LocalFileStore.writeCacheLog("cacheTtAd " + group.label);
    }

}
