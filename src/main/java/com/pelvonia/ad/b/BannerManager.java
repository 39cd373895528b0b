/*
 * Shows a self-reloading banner ad in a host container. Each load first tries a price-ranked entry
 * from the layered banner cache and otherwise requests a fresh ad from the "toutiao" SDK
 * (TTAdNative express banner) or the "gdt" SDK (UnifiedBannerView). The static loadAd creates an
 * instance, which sizes the container to full screen width at a 6:1 ratio. Every loadAd call
 * queues delayTask on the main-thread handler; the task reloads when isCanReload is set and
 * otherwise waits another interval. onPause and onResume toggle that flag, and destory ends the
 * cycle. The container tag "1" or "0" is shared state that decides whether a finished render may
 * be attached.
 */
package com.pelvonia.ad.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import app.ad.banner.cache.BannerCacheEntry;
import app.ad.banner.cache.BannerCacheList;
import app.ad.banner.cache.BannerCacheManager;
import app.ad.banner.cache.BannerCacheEntry.BannerDislikeListener;
import app.ad.banner.cache.BannerCacheEntry.BannerExpressListener;
import app.ad.config.AdConfigManager;
import app.ad.config.TtAdManagerHolder;
import app.cache.AdCacheBase;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.LocalFileStore;
import app.util.ScreenUtil;

import com.pelvonia.ad.AmJyManager;
import com.pelvonia.ad.bean.AdEntity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@Keep
public class BannerManager {
    public static final String TAG = "---BannerManager---";

    private Activity activity;
    private BannerListener bannerListener;
    private ViewGroup viewGroup;
    /**
     * Screen width in dp, passed to the toutiao slot as the accepted express width and used to
     * derive bannerHeight.
     */
    private int widthDp;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read only by delayTask: onPause and destory set it false, and onResume sets it true again.
     */
    private boolean isCanReload = true;
    /**
     * Overwritten in the constructor with widthDp / 6, so the default of 60 matches a 360 dp wide
     * screen.
     */
    private int bannerHeight = 60;
    private final Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            // Returning here without posting again ends the reload loop for good once destory has
            // nulled the fields or the activity is finishing.
            if (viewGroup == null || activity == null || activity.isFinishing()) {
                return;
            }
            AmJyLog.log(TAG, "delayTask " + isCanReload);
            // Clears every pending post on this instance's own handler, so at most one delayTask
            // is queued; loadAd or the else branch posts the next one.
            handler.removeCallbacksAndMessages(null);
            if (isCanReload) {
                loadAd();
            } else {
                // While paused, the task only polls again after the interval, so the banner
                // reloads on the first tick after onResume, not at the moment of resuming.
                handler.postDelayed(delayTask, AdConfigManager.getReloadIntervalMillis());
            }
        }
    };
    private TTNativeExpressAd mTTNativeExpressAd;
    private UnifiedBannerView mUnifiedBannerView;
    /**
     * Remembered so that release() destroys the cached ad's view on the next cycle or on destory.
     */
    private BannerCacheEntry curTtCacheBannerBean;

    private BannerManager() {
    }

    /**
     * The container must already have layout params, because the result of getLayoutParams is
     * written without a null check.
     */
    private BannerManager(Activity activity, ViewGroup viewGroup, BannerListener bannerListener) {
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.bannerListener = bannerListener;
        int screenWidth = ScreenUtil.getScreenWidth();
        widthDp = ScreenUtil.pxToDp(screenWidth);
        // For example, 1080 px at density 3 gives 360 dp, and the height becomes 360 / 6 = 60 dp.
        bannerHeight = widthDp / 6;

        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        layoutParams.width = screenWidth;
        // Pixel height follows the same 6:1 ratio as bannerHeight, for example 1080 / 6 = 180 px.
        layoutParams.height = layoutParams.width / 6;
        viewGroup.setLayoutParams(layoutParams);

        AmJyManager.addBannerListener(activity, this);
    }

    @Keep
    public static void loadAd(Activity activity, ViewGroup viewGroup, BannerListener bannerListener) {
        // The new instance is not returned; outside the handler's queued task, the only reference
        // passed on is the one given to AmJyManager.addBannerListener in the constructor.
        new BannerManager(activity, viewGroup, bannerListener).loadAd();
    }

    private void loadAd() {
        // The next reload is scheduled before anything else, so the cycle keeps running even when
        // this load ends early through onError or a cache hit.
        handler.postDelayed(delayTask, AdConfigManager.getReloadIntervalMillis());

        release();
        AdEntity adEntity;
        // Tag "1" marks the container as active; onRenderSuccess attaches a view only while this
        // tag is set.
        viewGroup.setTag("1");
        viewGroup.removeAllViews();
        // The container stays hidden until a cached ad is used or the gdt view is added, so a
        // failed load shows nothing.
        viewGroup.setVisibility(View.GONE);

        // 先从分层缓存中取广告
        BannerCacheManager cacheManager = BannerCacheManager.getInstance();
        // A comma-separated list of platform names; when it is empty or null, the whole cache step
        // is skipped and o stays null.
        String cacheConfig = AdConfigManager.getCacheConfig("banner");
        Object o = null;
        BannerCacheEntry maxSecondEntry = null;
        if (!TextUtils.isEmpty(cacheConfig)) {
            // For example, "toutiao,gdt" becomes ["toutiao", "gdt"]; contains() below matches
            // whole names only.
            List<String> strings = Arrays.asList(cacheConfig.split(","));

            // 删掉过期的缓存和 status 为 2 的缓存
            for (BannerCacheList item : cacheManager.items) {
                // An explicit Iterator is used so entries can be removed while walking the list
                // without a ConcurrentModificationException.
                if (item.banners != null && item.banners.size() > 0) {
                    Iterator<BannerCacheEntry> iterator = item.banners.iterator();
                    while (iterator.hasNext()) {
                        BannerCacheEntry bean = iterator.next();
                        // Status 1 entries survive until they expire. Status 2 entries are
                        // always dropped here, so they are never chosen below.
                        if (bean.status == 1) {
                            if (bean.isExpired()) {
                                iterator.remove();
                            }
                        } else if (bean.status == 2) {
                            iterator.remove();
                        }
                    }
                }
            }

            // 找cacheLimit最高的
            for (BannerCacheList item : cacheManager.items) {
                if (item.banners != null && item.banners.size() > 0) {
                    // maxFirstEntry is reset for each list, but maxSecondEntry and o carry the
                    // running maximum across all lists.
                    BannerCacheEntry maxFirstEntry = null;
                    // Seeds the candidate with the first status 1 entry found. This also makes
                    // maxSecondEntry non-null before the comparison below.
                    if (o == null) {
                        for (BannerCacheEntry bean : item.banners) {
                            if (bean.status == 1) {
                                maxFirstEntry = maxSecondEntry = bean;
                                o = maxFirstEntry;
                                break;
                            }
                        }
                    }
                    if (o != null) {
                        for (BannerCacheEntry bean : item.banners) {
                            if (bean.status == 1) {
                                // The strict greater-than keeps the earlier entry on ties; with
                                // prices 5, 8 and 8, the first 8 wins. In the list that seeded the
                                // candidate, the seed is compared with itself and stays.
                                if (bean.price > maxSecondEntry.price) {
                                    maxFirstEntry = maxSecondEntry = bean;
                                    o = maxFirstEntry;
                                }
                            }
                        }
                    }
                }
            }

            // 只有配置了 toutiao 才使用缓存
            List<AdCacheBase> filterList = new ArrayList<>();
            // When "toutiao" is absent from the config, the list stays empty even if a cached
            // entry was found, and selectBest decides alone what o becomes.
            if (strings.contains("toutiao") && o != null) {
                filterList.add((AdCacheBase) o);
            }
            Object itemObj = BannerCacheManager.selectBest(filterList);

            // The chosen object is handed to removeAd before it is used, and o is replaced with
            // the selectBest result.
            cacheManager.removeAd(itemObj);
            o = itemObj;
        }
        if (o == null) {
            LocalFileStore.writeCacheLog("banner分层 未匹配到分层缓存");
            // Both branches call startBannerCache, so a cache refill is started whether or not a
            // cached ad was used.
            BannerCacheManager.getInstance().startBannerCache(activity); // 自动取缓存
        } else {
            BannerCacheManager.getInstance().startBannerCache(activity);
            if (o instanceof BannerCacheEntry) {
                BannerCacheEntry ttBean = (BannerCacheEntry) o;
                LocalFileStore.writeCacheLog("banner分层 使用 tt " + ttBean.isAvailable());
                // A cached entry that is not available falls through to the network request below
                // rather than ending the load.
                if (ttBean.isAvailable()) {
                    curTtCacheBannerBean = ttBean;
                    viewGroup.removeAllViews();
                    viewGroup.setTag("1");
                    viewGroup.setVisibility(View.VISIBLE);
                    // The cached ad renders through the entry's own BannerExpressListener and
                    // BannerDislikeListener, with the target container stored on the entry instead
                    // of using bindAdListener here.
                    ttBean.container = viewGroup;
                    try {
                        ttBean.ad.setExpressInteractionListener(new BannerExpressListener(ttBean));
                        ttBean.ad.setDislikeCallback(activity, new BannerDislikeListener(ttBean));
                        ttBean.ad.render();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bannerListener != null) {
                        bannerListener.adInfo("toutiao", ttBean.adId);
                    }
                    return;
                }
            }
        }
        // Null means no platform is configured for "banner", and the listener gets onError.
        adEntity = AdConfigManager.pickPlatformAd("banner");
        if (adEntity == null) {
            if (bannerListener != null) {
                bannerListener.onError("未匹配到广告");
            }
            return;
        }
        String adId = adEntity.getRandomAdId();
        if (TextUtils.isEmpty(adId)) {
            if (bannerListener != null) {
                bannerListener.onError("未匹配到广告");
            }
            return;
        }
        // The show count is recorded before the request starts, so a request that fails later
        // still counts.
        AdConfigManager.recordShowNum("banner", adEntity.getName(), adId);
        boolean isUsed = false;
        // Only "toutiao" and "gdt" start a request; any other platform name falls through to the
        // onError below.
        switch (adEntity.getName()) {
            case "toutiao":
                isUsed = true;
                if (bannerListener != null) {
                    bannerListener.adInfo("toutiao", adId);
                }
                loadCsj(adId);
                break;
            case "gdt":
                isUsed = true;
                if (bannerListener != null) {
                    bannerListener.adInfo("gdt", adId);
                }
                loadGdt(adId);
                break;
        }
        if (!isUsed) {
            if (bannerListener != null) {
                bannerListener.onError("未匹配到广告");
            }
        }
    }

    private void loadCsj(String adId) {
        AmJyLog.log(TAG, "加载穿山甲广告 " + adId);

        // When the activity is gone, this returns without notifying the listener.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (!TtAdManagerHolder.initialized) {
            if (bannerListener != null) {
                bannerListener.onError("tt SDK未初始化");
            }
            return;
        }

        TTAdNative adNative = TtAdManagerHolder.getAdManager().createAdNative(activity);

        // The express size is in dp from the constructor; the image size of 600 by 100 uses the
        // same 6:1 ratio.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, bannerHeight)
                .setImageAcceptedSize(600, 100)
                .build();

        AmJyLog.log(TAG, "adNative=" + adNative.getClass().getName());
        AdEventReporter.reportBanner("request", "", adId, "toutiao");
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // These flags let the load callbacks report each result at most once per request.
            private boolean successReported = false;
            private boolean failedReported = false;

            @Override
            public void onError(int code, String message) {
                String msg = code + ":" + message;
                AmJyLog.log(TAG, "tt error " + msg);
                if (!failedReported) {
                    failedReported = true;
                    AdEventReporter.reportBanner("request_failed", msg, adId, "toutiao");
                }
                if (bannerListener != null) {
                    bannerListener.onError(msg);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (!successReported) {
                    successReported = true;
                    // request_success is reported before the list is checked, so an empty result
                    // reports success to AdEventReporter and also sends onError to the listener.
                    AdEventReporter.reportBanner("request_success", "", adId, "toutiao");
                }
                if (ads == null || ads.size() <= 0) {
                    if (bannerListener != null) {
                        bannerListener.onError("广告无填充");
                    }
                } else {
                    mTTNativeExpressAd = ads.get(0);
                    bindAdListener(mTTNativeExpressAd, adId);
                    // The view is not attached here; onRenderSuccess attaches it once rendering
                    // completes.
                    mTTNativeExpressAd.render();
                }
            }
        });
    }

    private void loadGdt(String adId) {
        AmJyLog.log(TAG, "load gdt " + adId);
        UnifiedBannerADListener adListener = new UnifiedBannerADListener() {

            // Each flag keeps its event reported at most once per view, even if the SDK repeats
            // the callback.
            private boolean exposureReported = false;
            private boolean receiveReported = false;
            private boolean clickReported = false;
            private boolean failedReported = false;

            @Override
            public void onNoAD(AdError adError) {
                String msg = adError.getErrorCode() + ":" + adError.getErrorMsg();
                AmJyLog.log(TAG, msg);
                if (!failedReported) {
                    failedReported = true;
                    AdEventReporter.reportBanner("request_failed", msg, adId, "gdt");
                }
                if (bannerListener != null) {
                    bannerListener.onError(msg);
                }
            }

            @Override
            public void onADReceive() {
                AmJyLog.log(TAG, "onADReceive");
                if (!receiveReported) {
                    receiveReported = true;
                    AdEventReporter.reportBanner("request_success", "", adId, "gdt");
                }
            }

            @Override
            public void onADExposure() {
                AmJyLog.log(TAG, "onADExposure");
                if (!exposureReported) {
                    exposureReported = true;
                    // Event code "1" is used for exposure and "2" for click, the same codes the
                    // toutiao listener sends.
                    AdEventReporter.reportBanner("1", "", adId, "gdt");
                    if (bannerListener != null) {
                        bannerListener.onAdShow();
                    }
                }
            }

            @Override
            public void onADClosed() {
                AmJyLog.log(TAG, "onADClosed");
                if (bannerListener != null) {
                    // Only the gdt path calls onClose; the toutiao listeners in this class never
                    // do.
                    bannerListener.onClose();
                }
            }

            @Override
            public void onADClicked() {
                AmJyLog.log(TAG, "onADClicked");
                if (!clickReported) {
                    clickReported = true;
                    AdEventReporter.reportBanner("2", "", adId, "gdt");
                    if (bannerListener != null) {
                        bannerListener.onAdClicked();
                    }
                }
            }

            @Override
            public void onADLeftApplication() {
                AmJyLog.log(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                AmJyLog.log(TAG, "onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                AmJyLog.log(TAG, "onADCloseOverlay");
            }
        };

        mUnifiedBannerView = new UnifiedBannerView(activity, adId, adListener);
        // Unlike the toutiao path, the gdt view is added and shown before loading, and the SDK
        // fills it in place.
        viewGroup.setVisibility(View.VISIBLE);

        viewGroup.addView(mUnifiedBannerView);
        AdEventReporter.reportBanner("request", "", adId, "gdt");
        mUnifiedBannerView.loadAD();
    }

    /**
     * Runs at the start of every loadAd and from destory; each destroy call has its own try, so
     * one failure does not skip the rest.
     */
    private void release() {
        try {
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 释放上次模板广告
        if (curTtCacheBannerBean != null) {
            try {
                TTNativeExpressAd ad = curTtCacheBannerBean.ad;
                if (ad != null) {
                    ad.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mUnifiedBannerView != null) {
            try {
                mUnifiedBannerView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mTTNativeExpressAd != null) {
            try {
                mTTNativeExpressAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void destory() {
        try {
            // Cancelling queued tasks and clearing the flag together stop both a pending reload
            // and any further polling.
            handler.removeCallbacksAndMessages(null);
            isCanReload = false;

            if (viewGroup != null) {
                viewGroup.removeAllViews();
                // Tag "0" makes a render that finishes later return early in onRenderSuccess.
                viewGroup.setTag("0");
                viewGroup.setVisibility(View.GONE);
            }
            release();

            // With these nulled, delayTask returns without rescheduling and onRenderSuccess skips
            // its work.
            viewGroup = null;
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        AmJyLog.log(TAG, "onPause " + AdConfigManager.getReloadIntervalMillis() + ", " + isCanReload);
        // The reload task is not cancelled; it keeps polling every interval until onResume sets
        // the flag again.
        isCanReload = false;
    }

    public void onResume() {
        AmJyLog.log(TAG, "onResume " + AdConfigManager.getReloadIntervalMillis() + ", " + isCanReload);
        isCanReload = true;
    }


    private void bindAdListener(TTNativeExpressAd ad, String adId) {
        AmJyLog.log(TAG, "TTNativeExpressAd=" + ad.getClass().getName());
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            private boolean adShowReported = false;
            private boolean adClickReported = false;

            @Override
            public void onAdClicked(View view, int type) {
                AmJyLog.log(TAG, "tt onAdClicked");
                if (!adClickReported) {
                    adClickReported = true;
                    AdEventReporter.reportBanner("2", "", adId, "toutiao");
                    if (bannerListener != null) {
                        bannerListener.onAdClicked();
                    }
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AmJyLog.log(TAG, "tt onAdShow");
                if (!adShowReported) {
                    AdEventReporter.reportBanner("1", "", adId, "toutiao");
                    adShowReported = true;
                    if (bannerListener != null) {
                        bannerListener.onAdShow();
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AmJyLog.log(TAG, "tt onRenderFail " + code + ":" + msg);
            }

            // The rendered view replaces the container's contents only while the container exists
            // and is tagged "1", so a render that completes after destory or a dislike is dropped.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AmJyLog.log(TAG, "tt onRenderSuccess");
                try {
                    if (viewGroup == null) {
                        return;
                    }
                    if (viewGroup.getTag() == null
                            || !viewGroup.getTag().toString().equals("1")) {
                        return;
                    }
                    viewGroup.removeAllViews();
                    viewGroup.setVisibility(View.VISIBLE);
                    viewGroup.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The dislike callback needs the activity field, which must still be set when this runs.
        bindDislike(ad);
    }

    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                try {
                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                        viewGroup.setVisibility(View.GONE);
                        viewGroup.setTag("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }


    @Keep
    public interface BannerListener {
        @Keep
        void onAdShow();

        @Keep
        void onClose();

        @Keep
        void onAdClicked();

        @Keep
        void onError(String msg);

        @Keep
        void adInfo(String name, String adId);
    }
}
