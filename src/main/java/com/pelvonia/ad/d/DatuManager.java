/*
 * Chooses, renders and tears down one large-image ad in a caller-supplied ViewGroup, drawing on
 * several ad platforms. loadAd builds an instance whose constructor runs showDatu at once;
 * showDatu first tries a tiered cache from DatuCacheManager, then any platform's untiered
 * preloaded ad, then a live request for the platform AdConfigManager picks. A failed first attempt
 * re-enters showDatu with fromNegUseCache set, and that fallback pass reports onNoAd instead of
 * retrying. The container's tag is shared state: showDatu sets "1", hide sets "0", and delayed
 * render steps check it before showing anything, while the static cache methods refill caches and
 * a static Activity-keyed list forwards lifecycle calls to "mtgmb" ads.
 */
package com.pelvonia.ad.d;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.ad.datu.provider.GdtExpressLoader;
import app.ad.datu.provider.GdtNativeExpressAd;
import app.ad.datu.provider.KuaishouNativeAd;
import app.ad.datu.provider.MtgAdvancedNativeAd;
import app.ad.datu.provider.MtgNativeAd;
import app.ad.datu.provider.ToutiaoDatuAd;
import app.ad.datu.provider.DislikeCallback;
import app.ad.datu.provider.ImageLoadTarget;
import app.ad.config.AdConfigManager;
import app.ad.config.KsInitFlag;
import app.ad.datu.loader.GdtDatuAd;
import app.ad.datu.loader.GdtFeedAd;
import app.ad.datu.loader.KuaishouFeedAd;
import app.ad.datu.loader.KuaishouLoadListener;
import app.ad.datu.loader.MtgDatuAd;
import app.ad.datu.loader.MtgFeedAd;
import app.ad.datu.loader.ToutiaoDatuLoader;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.LocalFileStore;
import app.util.ScreenUtil;
import app.ad.ks.datu.KsNativeDatuView;
import com.bumptech.glide.Glide;
import com.galdavik.pifu.R;

import com.pelvonia.ad.bean.AdEntity;
import com.pelvonia.ad.cache.d.DatuCacheManager;
import com.pelvonia.ad.manager.CacheManager;
import com.pelvonia.ad.tools.SpManager;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each instance owns one show attempt in one container and keeps the platform objects it creates
 * so hide can release them; both constructors are private, so in the shown code instances come
 * only from loadAd.
 */
@Keep
public class DatuManager {
    /**
     * Tag passed to AmJyLog for the log lines this class writes.
     */
    public final static String TAG = "--- 大图 ---";
    /**
     * Container from the last showDatu call, assigned at its start; hide uses it to mark the slot
     * inactive, empty it and collapse it.
     */
    private ViewGroup viewGroup;
    /**
     * Live "gdt" request created by showDatu; kept so hide can empty its container, destroy its ad
     * view and drop its listener.
     */
    private GdtDatuAd datuGdt;
    /**
     * Tier "mtg" ad chosen in showDatu; kept so hide can release its handler.
     */
    private MtgNativeAd mtgCacheDatuBean;
    /**
     * Stored before showDatu runs because its branches read it; it may be null, and every call
     * site here checks for that.
     */
    private AdListener adListener;

    // gdt2 大图
    private GdtFeedAd datuGdt2;
    /**
     * Live "mtg" request; hide releases its nativeHandler.
     */
    private MtgFeedAd datuMtg = null;

    // mtgmb 大图
    private MtgDatuAd datuMtgmb = null;

    public static DatuShowInterface datuShowInterface;

    /**
     * Position key passed to AdConfigManager for picking platforms and recording shows.
     */
    private String adPosition = "datu"; //广告位

    private DatuManager() {

    }

    /**
     * Starts the show with fromNegUseCache false, so the tiered cache is tried first and one
     * fallback pass is still available.
     */
    private DatuManager(Activity activity, ViewGroup viewGroup, AdListener adListener) {
        this.adListener = adListener;
        showDatu(activity, viewGroup, false);
    }

    /**
     * 预加载
     */
    public static void cache(final Activity activity) {
        // Untiered preload. It does nothing if the tiered cache already holds an entry, if no
        // platform or ad id is configured, or if any platform already has a preloaded ad;
        // otherwise it preloads for the one platform AdConfigManager picks. Every exception is
        // caught and printed, so callers never see a failure.
        try {
            if (DatuCacheManager.getInstance().getCache(false) != null) {
                LocalFileStore.writeCacheLog("大图 存在底价缓存 不再进行无底价缓存");
                return;
            }
            // Same platform picker that the first pass of showDatu uses for the "datu" position; a
            // null result ends the preload.
            AdEntity entity = AdConfigManager.pickPlatformAd("datu");
            if (entity == null) return;
            String adId = entity.getRandomAdId();
            if (TextUtils.isEmpty(adId)) return;

            // Checked in the same order in which showDatu later consumes these caches, so one
            // waiting preload of any platform blocks another request, even when it belongs to a
            // platform other than the one just picked.
            if (ToutiaoDatuLoader.hasCached()) {
                AmJyLog.log(TAG, "tt 预加载缓存可用");
                return;
            }
            if (GdtDatuAd.hasCached()) {
                AmJyLog.log(TAG, "gdt 预加载缓存可用");
                return;
            }
            if (GdtFeedAd.hasCached()) {
                AmJyLog.log(TAG, "gdt2 预加载缓存可用");
                return;
            }
            if (KuaishouFeedAd.hasCached()) {
                AmJyLog.log(TAG, "kuaishou 预加载缓存可用");
                return;
            }

            if (MtgFeedAd.hasCached()) {
                AmJyLog.log(TAG, "mtg 预加载缓存可用");
                return;
            }
            if (MtgDatuAd.hasCached()) {
                AmJyLog.log(TAG, "mtg 预加载缓存可用");
                return;
            }
            // Only the picked platform is preloaded; an unrecognized name leaves every cache as it
            // was.
            switch (entity.getName()) {
                case "toutiao":
                    AmJyLog.log(TAG, "tt 预加载缓存");
                    ToutiaoDatuLoader.preload(activity, adId);
                    break;
                case "gdt":
                    AmJyLog.log(TAG, "gdt 预加载缓存");
                    GdtDatuAd.preload(activity, adId);
                    break;
                case "gdt2":
                    AmJyLog.log(TAG, "gdt2 预加载缓存");
                    GdtFeedAd.preloadAd(activity, adId);
                    break;
                case "kuaishou":
                    AmJyLog.log(TAG, "ks 预加载缓存");
                    KuaishouFeedAd.preloadFeedAd(activity, adId);
                    break;
                case "mtg":
                    try {
                        // The "mtg" and "mtgmb" paths use an MtgInfo instead of adId; a null one
                        // skips the preload, and each path has its own try, so a failure there is
                        // only printed.
                        AdEntity.MtgInfo mtgInfo = entity.getRandomMtg();
                        if (mtgInfo != null) {
                            AmJyLog.log(TAG, "mtg 预加载缓存");
                            MtgFeedAd.requestAd(activity, mtgInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "mtgmb":
                    try {
                        AdEntity.MtgInfo mtgInfo = entity.getRandomMtg();
                        if (mtgInfo != null) {
                            AmJyLog.log(TAG, "mtgmb 预加载缓存");
                            MtgDatuAd.load(activity, mtgInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Refills caches after a show. When the "datu" position skips tiered caching, the untiered
     * preload runs, and only when called from the show path (fromShow true); otherwise
     * DatuCacheManager is asked to refill its tiers. Example: on a tier miss showDatu passes
     * false, so with tiering off nothing is preloaded then, and the later call with true does it.
     */
    private static void cacheByConfigWhenNoCache(Activity activity, boolean fromShow) {
        if (AdConfigManager.shouldSkipCache("datu")) {
            if (fromShow) {
                LocalFileStore.writeCacheLog("大图缓存 未启用价格分层 开始无底价预加载");
                cache(activity);
            }
            return;
        }
        LocalFileStore.writeCacheLog("大图缓存 未匹配到分层缓存 开始价格分层缓存");
        DatuCacheManager.getInstance().cache(activity);
    }


    /**
     * Public entry point. Keep the returned instance: hide is an instance method and the only way
     * to release what this show created.
     */
    @Keep
    public static DatuManager loadAd(Activity activity, ViewGroup viewGroup, AdListener adListener) {
        return new DatuManager(activity, viewGroup, adListener);
    }

    /**
     * "mtgmb" ads paired with the Activity that shows them; the list is created on first add, and
     * entries leave only through mgtDestory.
     */
    private static List<MgtScope> mgtScropeList;

    /**
     * Synchronized on the class, so two registrations cannot both create the list; duplicate
     * registrations are not filtered, and each is kept as its own entry.
     */
    public static synchronized void addMgtScrope(Activity activity, MtgDatuAd mtgAd) {
        if (mgtScropeList == null) {
            mgtScropeList = new ArrayList<>();
        }
        MgtScope mgtScope = new MgtScope(activity, mtgAd);
        mgtScropeList.add(mgtScope);
    }

    /**
     * Forwards onResume to the nativeHandler of every registered ad whose Activity is the same
     * object as the one given (reference equality, not equals). Ads without a handler are skipped,
     * and a failure on one ad is printed without stopping the loop.
     */
    public static void mgtResume(Activity activity) {
        try {
            if (mgtScropeList != null && mgtScropeList.size() > 0) {
                for (MgtScope mgtScope : mgtScropeList) {
                    if (mgtScope.activity == activity) {
                        MtgDatuAd mtgDatuAd = mgtScope.mtgAd;
                        try {
                            if (mtgDatuAd.nativeHandler != null) {
                                mtgDatuAd.nativeHandler.onResume();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of mgtResume for onPause, with the same Activity matching and per-ad error handling.
     */
    public static void mgtPause(Activity activity) {
        try {
            if (mgtScropeList != null && mgtScropeList.size() > 0) {
                for (MgtScope mgtScope : mgtScropeList) {
                    if (mgtScope.activity == activity) {
                        MtgDatuAd mtgDatuAd = mgtScope.mtgAd;
                        try {
                            if (mtgDatuAd.nativeHandler != null) {
                                mtgDatuAd.nativeHandler.onPause();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases every ad registered for this Activity and drops its entries; Iterator.remove is
     * used because removing from the list inside a for-each loop throws
     * ConcurrentModificationException. Entries of other activities stay in the list.
     */
    public static void mgtDestory(Activity activity) {
        try {
            if (mgtScropeList != null && mgtScropeList.size() > 0) {
                Iterator<MgtScope> iterator = mgtScropeList.iterator();
                while (iterator.hasNext()) {
                    MgtScope mgtScope = iterator.next();
                    if (mgtScope.activity == activity) {
                        mgtScope.mtgAd.release();
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * fromNegUseCache false is the first pass: tiered cache, then untiered caches, then a live
     * request, and any failure re-enters with true. With true the tiered cache is skipped, the
     * platform comes from pickRewardVideoAd, and every failure ends in adListener.onNoAd, so each
     * show gets at most one fallback pass.
     */
    private void showDatu(final Activity activity, final ViewGroup viewGroup, boolean fromNegUseCache) {
        try {
            this.viewGroup = viewGroup;
            // Tag "1" marks the container as active. hide sets "0", and delayed render steps
            // compare with "1" before making an ad visible, so an ad that arrives after hide is
            // not shown.
            viewGroup.setTag("1");
            // Any ad left from an earlier show is removed before the new attempt.
            viewGroup.removeAllViews();
            // The container stays hidden until an ad renders. With the fixed_dialog preference at
            // 1 it is INVISIBLE, which keeps its layout space; any other value uses GONE, which
            // collapses it.
            int isfixed = SpManager.getInt("fixed_dialog", 0);
            if (isfixed == 1) {
                viewGroup.setVisibility(View.INVISIBLE);
            } else {
                viewGroup.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            // Width is configured in dp and converted to pixels; the same pixel value h also sets
            // the "toutiao" height, while other heights are set per branch.
            int h = CacheManager.getDatuWidth();
            h = ScreenUtil.dpToPx(h);
            layoutParams.width = h;

            // ========== 优先级0：尝试使用分层管理器的缓存 ==========
            AdEntity entity;
            // On the fallback pass the platform comes from pickRewardVideoAd, and the tiered cache
            // is not consulted again.
            if (fromNegUseCache) {
                entity = AdConfigManager.pickRewardVideoAd(adPosition);
            } else {
                DatuCacheManager datuCacheManager = DatuCacheManager.getInstance();
                Object cache = datuCacheManager.getCache();
                // A tier hit is used at once, and a refill of the tiered cache is started
                // alongside it.
                if (cache != null) {
                    // 分层缓存命中，后台补充底价缓存
                    datuCacheManager.cache(activity);

                    // Each known cached type below ends in return whether or not its object was
                    // still usable, so the live request is reached only when the cache held none
                    // of these types. A usable ad gets this container and a render step run
                    // through AdConfigManager.loadWithDelay under its platform name; all but the
                    // "mtg" and "mtgmb" branches also set a callback that re-enters as the
                    // fallback pass.
                    if (cache instanceof ToutiaoDatuAd) {
                        ToutiaoDatuAd ttAd = (ToutiaoDatuAd) cache;
                        if (ttAd.expressAd != null && !ttAd.isExpired()) {
                            // Fixed 290:375 aspect ratio. Example: h = 1080 px gives 1080 * 290 /
                            // 375 = 313200 / 375 = 835 px after integer division.
                            layoutParams.height = (h * 290) / 375;
                            viewGroup.setLayoutParams(layoutParams);
                            LocalFileStore.writeCacheLog("大图分层 使用 tt " + ttAd.adId + ", price: " + ttAd.price);
                            if (adListener != null) adListener.adInfo("toutiao", ttAd.adId);
                            ttAd.container = viewGroup;
                            ttAd.callback = () -> showDatu(activity, viewGroup, true);
                            AdConfigManager.loadWithDelay("toutiao", () -> {
                                // Checked again when the delayed step runs; if expressAd is null
                                // by then, fireCallback is called instead of rendering.
                                if (ttAd.expressAd == null) {
                                    ttAd.fireCallback();
                                    return;
                                }
                                // The listener and the dislike handler are attached before render
                                // is called, so both are in place for any events render produces.
                                ttAd.expressAd.setExpressInteractionListener(ttAd.interactionListener);
                                ttAd.expressAd.setDislikeCallback(activity, new DislikeCallback(ttAd));
                                ttAd.expressAd.render();
                            });
                        }
                        return;
                    } else if (cache instanceof GdtNativeExpressAd) {
                        GdtNativeExpressAd gdtAd = (GdtNativeExpressAd) cache;
                        if (gdtAd.isReady()) {
                            // Height wraps content here and in every other tier branch; only
                            // "toutiao" gets a computed height.
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            viewGroup.setLayoutParams(layoutParams);
                            LocalFileStore.writeCacheLog("大图分层 使用 gdt " + gdtAd.adId + ", price: " + gdtAd.price);
                            if (adListener != null) adListener.adInfo("gdt", gdtAd.adId);
                            gdtAd.container = viewGroup;
                            gdtAd.callback = () -> showDatu(activity, viewGroup, true);
                            AdConfigManager.loadWithDelay("gdt", () -> {
                                if (gdtAd.isReady()) {
                                    // 2: 视频素材
                                    if (gdtAd.expressView.getBoundData().getAdPatternType() == 2) {
                                        gdtAd.expressView.preloadVideo();
                                    }
                                    try {
                                        // The view is attached and rendered first, then removed
                                        // again if the tag is no longer "1", so a hide that came
                                        // during the delay leaves the container empty and GONE.
                                        if (gdtAd.container != null) {
                                            gdtAd.container.setVisibility(View.VISIBLE);
                                            gdtAd.container.removeAllViews();
                                            gdtAd.container.addView(gdtAd.expressView);
                                            gdtAd.expressView.render();
                                            if (!gdtAd.container.getTag().toString().equals("1")) {
                                                gdtAd.container.setVisibility(View.GONE);
                                                gdtAd.container.removeAllViews();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    gdtAd.fireCallback();
                                }
                            });
                        }
                        return;
                    } else if (cache instanceof GdtExpressLoader) {
                        GdtExpressLoader gdt2Ad = (GdtExpressLoader) cache;
                        if (gdt2Ad.expressAd != null && !gdt2Ad.isExpired()) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            viewGroup.setLayoutParams(layoutParams);
                            LocalFileStore.writeCacheLog("大图分层 使用 gdt2 " + gdt2Ad.adId + ", price: " + gdt2Ad.price);
                            // adInfo reports this tier entry under the name "gdt", as the "gdt"
                            // branch does; the live "gdt2" request also reports its request event
                            // as "gdt".
                            if (adListener != null) adListener.adInfo("gdt", gdt2Ad.adId);
                            gdt2Ad.container = viewGroup;
                            gdt2Ad.callback = () -> showDatu(activity, viewGroup, true);
                            AdConfigManager.loadWithDelay("gdt2", () -> {
                                try {
                                    // Expiry is checked again at render time, since the delay has
                                    // passed since the first check.
                                    if (gdt2Ad.expressAd != null && !gdt2Ad.isExpired()) {
                                        gdt2Ad.expressAd.setAdEventListener(gdt2Ad.eventListener);
                                        gdt2Ad.expressAd.render();
                                    } else {
                                        gdt2Ad.fireCallback();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        return;
                    } else if (cache instanceof KuaishouNativeAd) {
                        KuaishouNativeAd ksAd = (KuaishouNativeAd) cache;
                        if (ksAd.isReady()) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            viewGroup.setLayoutParams(layoutParams);
                            LocalFileStore.writeCacheLog("大图分层 使用 ks " + ksAd.adId + ", price: " + ksAd.price);
                            if (adListener != null) adListener.adInfo("kuaishou", ksAd.adId);
                            ksAd.container = viewGroup;
                            ksAd.callback = () -> showDatu(activity, viewGroup, true);
                            AdConfigManager.loadWithDelay("kuaishou", () -> {
                                if (ksAd.isReady()) {
                                    View view = null;
                                    try {
                                        KsNativeDatuView ksFeedAd = null;
                                        // Only material types 1, 2 and 3 produce a
                                        // KsNativeDatuView; any other type leaves view null and
                                        // leads to fireCallback.
                                        int materialType = ksAd.ksAd.getMaterialType();
                                        if (materialType == 1
                                                || materialType == 2
                                                || materialType == 3) {
                                            ksFeedAd = new KsNativeDatuView(activity, ksAd.ksAd);
                                        }
                                        view = ksFeedAd;
                                        if (view == null) {
                                            ksAd.fireCallback();
                                            return;
                                        }
                                        // The view is added only while the container is still
                                        // active, with new LayoutParams of the configured width in
                                        // pixels and wrap-content height rather than the
                                        // container's own.
                                        if (viewGroup.getTag().toString().equals("1")) {
                                            viewGroup.setVisibility(View.VISIBLE);
                                            viewGroup.removeAllViews();
                                            ViewGroup.LayoutParams layo = new ViewGroup.LayoutParams(
                                                    ScreenUtil.dpToPx(CacheManager.getDatuWidth()),
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                            if (ksFeedAd != null) ksFeedAd.setAdId(ksAd.adId);
                                            viewGroup.addView(view, layo);
                                            datushow();
                                        } else {
                                            viewGroup.setVisibility(View.GONE);
                                            viewGroup.removeAllViews();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ksAd.fireCallback();
                                }
                            });
                        }
                        return;
                    } else if (cache instanceof MtgNativeAd) {
                        MtgNativeAd mtgAd = (MtgNativeAd) cache;
                        // Needs a handler, a campaign and an unexpired entry; otherwise nothing is
                        // rendered, but the return below still ends the show.
                        if (mtgAd.handler != null && mtgAd.campaign != null && !mtgAd.isExpired()) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            viewGroup.setLayoutParams(layoutParams);
                            LocalFileStore.writeCacheLog("大图分层 使用 mtg " + mtgAd.adId + ", price: " + mtgAd.price);
                            mtgAd.container = viewGroup;
                            AdConfigManager.loadWithDelay("mtg", () -> {
                                try {
                                    // These guards run inside the delayed step, so inflation is
                                    // skipped for an Activity that is finishing by the time the
                                    // step runs.
                                    if (activity == null || activity.isFinishing()) return;
                                    if (viewGroup == null) return;
                                    View inflate = LayoutInflater.from(activity).inflate(R.layout.mbridge_demo_mul_big_ad_content, null);
                                    ImageView ivImage = inflate.findViewById(R.id.mbridge_demo_iv_image);
                                    // The image is loaded by Glide into ImageLoadTarget only when
                                    // the campaign has an image URL; the rest of the layout is
                                    // filled and attached without waiting for the image.
                                    if (!TextUtils.isEmpty(mtgAd.campaign.getImageUrl())) {
                                        Glide.with(ivImage).load(mtgAd.campaign.getImageUrl()).into(new ImageLoadTarget(mtgAd, ivImage, inflate));
                                    }
                                    TextView mBtAppName = inflate.findViewById(R.id.mbridge_demo_bt_app_name);
                                    MBAdChoice mPbAdchoice = inflate.findViewById(R.id.mbridge_demo_native_adchoice);
                                    // The ad-choice badge is sized to the width and height the
                                    // campaign reports and then bound to the campaign.
                                    int adchoiceHeight = mtgAd.campaign.getAdchoiceSizeHeight();
                                    int adchoiceWidth = mtgAd.campaign.getAdchoiceSizeWidth();
                                    ViewGroup.LayoutParams lp = mPbAdchoice.getLayoutParams();
                                    lp.width = adchoiceWidth;
                                    lp.height = adchoiceHeight;
                                    mPbAdchoice.setLayoutParams(lp);
                                    mPbAdchoice.setCampaign(mtgAd.campaign);
                                    mBtAppName.setText(mtgAd.campaign.getAppName());
                                    viewGroup.removeAllViews();
                                    viewGroup.addView(inflate);
                                    // Unlike the other branches, the inflated view is attached
                                    // before the tag check; when the slot is inactive the
                                    // container is only set GONE, and the view stays in it.
                                    if (viewGroup.getTag().toString().equals("1")) {
                                        viewGroup.setVisibility(View.VISIBLE);
                                    } else {
                                        viewGroup.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        // Stored outside the readiness check, so hide releases the handler even
                        // when this branch rendered nothing.
                        mtgCacheDatuBean = mtgAd;
                        return;
                    } else if (cache instanceof MtgAdvancedNativeAd) {
                        MtgAdvancedNativeAd mtgmbAd = (MtgAdvancedNativeAd) cache;
                        // Only entries with status 1 that are not expired are shown.
                        if (mtgmbAd.status == 1 && !mtgmbAd.isExpired()) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            viewGroup.setLayoutParams(layoutParams);
                            LocalFileStore.writeCacheLog("大图分层 使用 mtgmb " + mtgmbAd.adId + ", price: " + mtgmbAd.price);
                            mtgmbAd.container = viewGroup;
                            AdConfigManager.loadWithDelay("mtgmb", () -> {
                                try {
                                    if (activity == null || activity.isFinishing()) return;
                                    if (viewGroup == null) return;
                                    // fallbackContainer is set to this container on each render,
                                    // and the show and clear steps below act on it.
                                    mtgmbAd.fallbackContainer = viewGroup;
                                    // adView is attached only when it has no parent.
                                    // ViewGroup.addView throws IllegalStateException for a view
                                    // that already has one.
                                    if (mtgmbAd.adView != null && mtgmbAd.adView.getParent() == null) {
                                        if (mtgmbAd.fallbackContainer != null) {
                                            // When the slot is inactive the container is emptied
                                            // rather than shown; its visibility stays as showDatu
                                            // or hide left it.
                                            if (mtgmbAd.fallbackContainer.getTag().toString().equals("1")) {
                                                mtgmbAd.fallbackContainer.setVisibility(View.VISIBLE);
                                                mtgmbAd.fallbackContainer.addView(mtgmbAd.adView);
                                            } else {
                                                mtgmbAd.fallbackContainer.removeAllViews();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        return;
                    }
                } else {
                    // No tier entry: a refill starts with fromShow false, and the live platform is
                    // picked below.
                    LocalFileStore.writeCacheLog("大图分层 未匹配到分层缓存");
                    cacheByConfigWhenNoCache(activity, false);
                }
                // Also reached when the tier returned an object of a type none of the branches
                // above matches.
                entity = AdConfigManager.pickPlatformAd(adPosition);
            }

            // ========== 实时广告请求流程 ==========
            if (entity == null) {
                // No platform configured: the first pass hands over to the fallback pass, and the
                // fallback pass reports onNoAd.
                if (!fromNegUseCache) {
                    showDatu(activity, viewGroup, true);
                } else {
                    if (adListener != null) adListener.onNoAd("未匹配到广告");
                }
                return;
            }
            String adId = entity.getRandomAdId();
            // An entry without a usable ad id is handled the same way as no entry.
            if (TextUtils.isEmpty(adId)) {
                if (!fromNegUseCache) {
                    showDatu(activity, viewGroup, true);
                } else {
                    if (adListener != null) adListener.onNoAd("未匹配到广告");
                }
                return;
            }

            // 记录广告展示
            AdConfigManager.recordShowNum(adPosition, entity.getName(), adId);

            // The show has already been recorded for the picked platform, so it counts even when a
            // preloaded ad of another platform is displayed. Untiered caches are tried in fixed
            // order, the first that shows wins, and each success starts a refill with fromShow
            // true.
            if (ToutiaoDatuLoader.showCached(activity, viewGroup, adListener)) {
                AmJyLog.log(TAG, "tt 使用无底价缓存");
                cacheByConfigWhenNoCache(activity, true);
                return;
            }
            if (GdtDatuAd.showCached(viewGroup, adListener)) {
                AmJyLog.log(TAG, "gdt 使用无底价缓存");
                cacheByConfigWhenNoCache(activity, true);
                return;
            }
            if (GdtFeedAd.showCached(viewGroup, adListener)) {
                AmJyLog.log(TAG, "gdt2 使用无底价缓存");
                cacheByConfigWhenNoCache(activity, true);
                return;
            }
            if (KuaishouFeedAd.showCachedFeed(activity, viewGroup, adListener)) {
                AmJyLog.log(TAG, "ks 使用无底价缓存");
                cacheByConfigWhenNoCache(activity, true);
                return;
            }
            if (MtgFeedAd.showCachedIfAny(activity, viewGroup, adListener)) {
                AmJyLog.log(TAG, "mtg 使用预加载缓存");
                cacheByConfigWhenNoCache(activity, true);
                return;
            }
            if (MtgDatuAd.showCached(activity, viewGroup, adListener)) {
                AmJyLog.log(TAG, "mtg 使用预加载缓存");
                cacheByConfigWhenNoCache(activity, true);
                return;
            }

            // Live request for the picked platform. Each failure callback follows one rule: on the
            // first pass re-enter as the fallback pass, on the fallback pass report onNoAd with
            // the platform name and the code.
            switch (entity.getName()) {
                case "toutiao":
                    // Same 290:375 height as the tier "toutiao" branch.
                    layoutParams.height = (h * 290) / 375;
                    viewGroup.setLayoutParams(layoutParams);
                    ToutiaoDatuLoader.load(activity, adId, viewGroup, code -> {
                        if (fromNegUseCache) {
                            if (adListener != null) adListener.onNoAd("toutiao " + code);
                        } else {
                            showDatu(activity, viewGroup, true);
                        }
                    }, adListener);
                    break;
                case "gdt":
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewGroup.setLayoutParams(layoutParams);
                    // Kept in datuGdt so hide can tear it down; a request event is reported before
                    // loadAD is called with 1.
                    datuGdt = new GdtDatuAd(activity, adId);
                    datuGdt.callback = code -> {
                        if (fromNegUseCache) {
                            if (adListener != null) adListener.onNoAd("gdt " + code);
                        } else {
                            showDatu(activity, viewGroup, true);
                        }
                    };
                    datuGdt.container = viewGroup;
                    datuGdt.listener = adListener;
                    datuGdt.preloadOnly = false;
                    AdEventReporter.reportAdEvent("request", "", datuGdt.posId, "gdt");
                    datuGdt.gdtAdLoader.loadAD(1);
                    break;
                case "gdt2":
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewGroup.setLayoutParams(layoutParams);
                    // Kept in datuGdt2 so hide can empty its container and destroy adData.
                    datuGdt2 = new GdtFeedAd(activity, adId);
                    datuGdt2.noAdCallback = code -> {
                        if (fromNegUseCache) {
                            if (adListener != null) adListener.onNoAd("gdt " + code);
                        } else {
                            showDatu(activity, viewGroup, true);
                        }
                    };
                    datuGdt2.container = viewGroup;
                    datuGdt2.adListener = adListener;
                    datuGdt2.preload = false;
                    AdEventReporter.reportAdEvent("request", "", datuGdt2.adId, "gdt");
                    datuGdt2.nativeAd.loadAd(1);
                    break;
                case "kuaishou":
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewGroup.setLayoutParams(layoutParams);
                    KuaishouFeedAd kuaishouFeedAd = new KuaishouFeedAd(activity, adId);
                    kuaishouFeedAd.noAdCallback = code -> {
                        if (fromNegUseCache) {
                            if (adListener != null) adListener.onNoAd("kuaishou " + code);
                        } else {
                            showDatu(activity, viewGroup, true);
                        }
                    };
                    // When the SDK flag is not set, no request is made and notifyFailure is called
                    // with a message.
                    if (!KsInitFlag.initialized) {
                        kuaishouFeedAd.notifyFailure("ks SDK未初始化");
                    } else {
                        kuaishouFeedAd.container = viewGroup;
                        // The ad id is parsed as a long for the scene, and adNum(1) asks for one
                        // ad; a non-numeric id throws NumberFormatException, which the outer catch
                        // of showDatu prints.
                        KsScene scene = new KsScene.Builder(Long.parseLong(kuaishouFeedAd.adId)).adNum(1).build();
                        AdEventReporter.reportAdEvent("request", "", kuaishouFeedAd.adId, "kuaishou");
                        KsAdSDK.getLoadManager().loadNativeAd(scene, new KuaishouLoadListener(kuaishouFeedAd, adListener));
                    }
                    break;
                case "mtg":
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewGroup.setLayoutParams(layoutParams);
                    AdEntity.MtgInfo mtgInfo = entity.getRandomMtg();
                    // For "mtg" and "mtgmb" the fallback pass loads without a no-ad callback,
                    // while the first pass sets one that re-enters as the fallback pass; a null
                    // MtgInfo is handled as a failure.
                    if (fromNegUseCache) {
                        if (mtgInfo == null) {
                            if (adListener != null) adListener.onNoAd("mtg 未匹配到广告");
                        } else {
                            datuMtg = new MtgFeedAd(mtgInfo);
                            datuMtg.adListener = adListener;
                            datuMtg.loadAd(activity, viewGroup, false);
                        }
                    } else {
                        if (mtgInfo == null) {
                            showDatu(activity, viewGroup, true);
                        } else {
                            datuMtg = new MtgFeedAd(mtgInfo);
                            datuMtg.noAdCallback = code -> showDatu(activity, viewGroup, true);
                            datuMtg.adListener = adListener;
                            datuMtg.loadAd(activity, viewGroup, false);
                        }
                    }
                    break;
                case "mtgmb":
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewGroup.setLayoutParams(layoutParams);
                    AdEntity.MtgInfo mtgmbInfo = entity.getRandomMtg();
                    if (fromNegUseCache) {
                        if (mtgmbInfo == null) {
                            if (adListener != null) adListener.onNoAd("mtg 未匹配到广告");
                        } else {
                            datuMtgmb = new MtgDatuAd(mtgmbInfo);
                            datuMtgmb.listener = adListener;
                            datuMtgmb.request(activity, viewGroup, false);
                        }
                    } else {
                        if (mtgmbInfo == null) {
                            showDatu(activity, viewGroup, true);
                        } else {
                            datuMtgmb = new MtgDatuAd(mtgmbInfo);
                            datuMtgmb.callback = code -> showDatu(activity, viewGroup, true);
                            datuMtgmb.listener = adListener;
                            datuMtgmb.request(activity, viewGroup, false);
                        }
                    }
                    break;
                default:
                    // Unknown platform name: the same first-pass and fallback rule as a failed
                    // request.
                    if (fromNegUseCache) {
                        if (adListener != null) adListener.onNoAd("未匹配到广告");
                    } else {
                        showDatu(activity, viewGroup, true);
                    }
                    break;
            }

            // Only the first pass refills here, after a live request has been started or handed
            // over; the fallback pass does not.
            if (!fromNegUseCache) {
                cacheByConfigWhenNoCache(activity, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the container inactive with tag "0", empties it and collapses it, then frees what this
     * instance created. Most releases have their own try; datuMtgmb.release runs under the outer
     * try only.
     */
    @Keep
    public void hide() {
        try {
            if (viewGroup != null) {
                viewGroup.setTag("0");
                viewGroup.removeAllViews();
                viewGroup.setVisibility(View.GONE);
            }
            if (datuGdt != null) {
                try {
                    if(datuGdt.container!=null) {
                        datuGdt.container.removeAllViews();
                    }
                    if (datuGdt.adView != null) {
                        datuGdt.adView.destroy();
                    }
                    datuGdt.listener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (datuGdt2 != null) {
                try {
                    if (datuGdt2.container != null) {
                        datuGdt2.container.removeAllViews();
                    }
                    if (datuGdt2.adData != null) {
                        datuGdt2.adData.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Tier "mtg" ads are released here; tier ads of the other types are held only in local
            // variables of showDatu, so this instance keeps no reference to them.
            if (mtgCacheDatuBean != null) {
                try {
                    if (mtgCacheDatuBean.handler != null) {
                        mtgCacheDatuBean.handler.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (datuMtgmb != null) {
                datuMtgmb.release();
            }
            if (datuMtg != null) {
                try {
                    if (datuMtg.nativeHandler != null) {
                        datuMtg.nativeHandler.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void datushow(){
    }

    public static void setDatuShowInterface(DatuShowInterface datushow){
        datuShowInterface = datushow;
    }

    public interface DatuShowInterface{
    }

    /**
     * Pairs an Activity with an "mtgmb" ad so the static lifecycle methods can find that
     * Activity's ads by reference.
     */
    public static final class MgtScope{
        public Activity activity;
        public MtgDatuAd mtgAd;

        public MgtScope(Activity activity, MtgDatuAd mtgAd) {
            this.activity = activity;
            this.mtgAd = mtgAd;
        }
    }

    /**
     * adInfo is called here when a tier ad is chosen and is also handed to the loaders; onNoAd
     * receives a platform name with a code, or a message, when the fallback pass fails.
     */
    @Keep
    public interface AdListener {

        @Keep
        void onNoAd(String code);

        @Keep
        void adInfo(String name, String adId);
    }
}
