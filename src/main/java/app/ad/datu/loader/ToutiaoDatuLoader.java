/*
 * Loads native express datu ads through the ad SDK in two ways. preload fetches ads into a static
 * pool, and a static requesting flag keeps it to one preload in flight; showCached later takes the
 * oldest entry and binds and renders it after AdConfigManager.loadWithDelay. load requests an ad
 * and renders it straight into the given container, reporting failures to a callback. Both paths
 * wrap each ad in ToutiaoExpressAd, whose render callback attaches the view only when the
 * container's tag is "1".
 */
package app.ad.datu.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.config.AdConfigManager;
import app.ad.config.TtAdManagerHolder;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.AppContext;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.d.DatuManager;
import com.pelvonia.ad.manager.CacheManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲大图广告加载器
 */
public final class ToutiaoDatuLoader {
    /**
     * Set before a preload request and cleared in both SDK callbacks; while it is true, preload
     * returns at once. resetRequesting also clears it.
     */
    private static boolean requesting = false;
    private static final List<ToutiaoExpressAd> toutiaoPool = new ArrayList<>();

    public static void preload(Activity activity, String posId) {
        // Skips without any report when the activity or id is null, the id is "0", or a preload is
        // already in flight.
        if (activity == null || posId == null || posId.equals("0") || requesting) return;
        requesting = true;
        AdEventReporter.reportAdEvent("request", "", posId, "toutiao");
        AdSlot adSlot = buildSlot(posId);
        // The ad native is created from the application context, not from the activity passed in.
        TTAdNative mTTAdNative = TtAdManagerHolder.getAdManager().createAdNative(AppContext.getContext().getApplicationContext());
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                requesting = false;
                String err = i + ":" + s;
                AmJyLog.log("--- 大图 tt ----", "onError: " + err);
                AdEventReporter.reportAdEvent("request_failed", err, posId, "toutiao");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // requesting is cleared before the result is checked, so an empty result also
                // frees the next preload.
                requesting = false;
                if (list != null && list.size() > 0) {
                    AdEventReporter.reportAdEvent("request_success", "", posId, "toutiao");
                    // Every returned ad is pooled, although buildSlot asks for only one.
                    for (TTNativeExpressAd ad : list) {
                        ToutiaoExpressAd wrappedAd = new ToutiaoExpressAd(ad, posId);
                        getPool().add(wrappedAd);
                    }
                } else {
                    AdEventReporter.reportAdEvent("request_failed", "未返回数据", posId, "toutiao");
                }
            }

        });
    }

    /**
     * Holds one loaded ad together with its position id. Render and interaction events reach this
     * object only after bindAndRender registers it as the listener. clicked and shown limit the
     * click and show reports to one each per wrapper.
     */
    public static final class ToutiaoExpressAd implements TTNativeExpressAd.ExpressAdInteractionListener {
        private final String posId;
        private final TTNativeExpressAd nativeAd;
        private ViewGroup container;
        private boolean clicked;
        private boolean shown;

        public ToutiaoExpressAd(TTNativeExpressAd nativeAd, String posId) {
            this.nativeAd = nativeAd;
            this.posId = posId;
        }

        /**
         * Stores the container for onRenderSuccess, registers this object as the interaction
         * listener, and sets a dislike callback that empties the container when a reason is
         * selected. It then starts rendering; the view arrives later in onRenderSuccess.
         */
        public void bindAndRender(final Activity activity, final ViewGroup container) {
            this.container = container;
            nativeAd.setExpressInteractionListener(this);
            nativeAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    try {
                        if (container != null) container.removeAllViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            nativeAd.render();
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            AmJyLog.log("--- 大图 tt ----", "onRenderSuccess");
            // Old content is cleared first. With tag "1" the rendered view is shown; otherwise the
            // container is hidden and stays empty.
            if (container != null) {
                container.removeAllViews();
                if (container.getTag().toString().equals("1")) {
                    container.setVisibility(View.VISIBLE);
                    container.addView(view);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            AmJyLog.log("--- 大图 tt ----", "onRenderFail");
        }

        @Override
        public void onAdClicked(View view, int i) {
            AmJyLog.log("--- 大图 tt ----", "onAdClicked");
            if (!clicked) {
                clicked = true;
                AdEventReporter.reportAdEvent("2", "", posId, "toutiao");
            }
        }

        @Override
        public void onAdShow(View view, int i) {
            AmJyLog.log("--- 大图 tt ----", "onAdShow");
            // Besides the report, the first show also triggers DatuManager.datushow(), once per
            // wrapper.
            if (!shown) {
                shown = true;
                DatuManager.datushow();
                AdEventReporter.reportAdEvent("1", "", posId, "toutiao");
            }
        }
    }

    /**
     * Requests one ad sized to the datu width in dp with a 375:280 aspect ratio. For example, a
     * width of 375 gives 375 * 280 / 375 = 280 dp high, and a width of 300 gives 224.
     */
    public static AdSlot buildSlot(String posId) {
        float w = CacheManager.getDatuWidth();
        return new AdSlot.Builder()
                //广告位id
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(w, w * 280 / 375)
                //这个参数设置即可，不影响模板广告的size
                .setImageAcceptedSize(640, 320)
                .build();
    }

    /**
     * Direct load, which returns early through callback when TtAdManagerHolder.initialized is
     * false. Unlike preload it has no requesting guard and does not check posId. It renders only
     * the first ad of the result into container, and listener.adInfo runs before rendering starts.
     */
    public static void load(Activity activity, String posId, ViewGroup container, NoAdCall callback, DatuManager.AdListener listener) {
        if (!TtAdManagerHolder.initialized) {
            if (callback != null) callback.back("csj SDK未初始化");
            return;
        }
        AdEventReporter.reportAdEvent("request", "", posId, "toutiao");
        AdSlot adSlot = buildSlot(posId);
        TTAdNative mTTAdNative = TtAdManagerHolder.getAdManager().createAdNative(AppContext.getContext().getApplicationContext());
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                String err = i + ":" + s;
                AmJyLog.log("--- 大图 tt ----", "onError: " + err);
                AdEventReporter.reportAdEvent("request_failed", err, posId, "toutiao");
                if (callback != null) callback.back(err);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() > 0) {
                    AdEventReporter.reportAdEvent("request_success", "", posId, "toutiao");
                    if (listener != null) listener.adInfo("toutiao", posId);
                    ToutiaoExpressAd wrappedAd = new ToutiaoExpressAd(list.get(0), posId);
                    wrappedAd.bindAndRender(activity, container);
                } else {
                    AdEventReporter.reportAdEvent("request_failed", "csj未填充", posId, "toutiao");
                    if (callback != null) callback.back("csj未填充");
                }
            }

        });
    }

    private static void showItem(ToutiaoExpressAd ad, Activity activity, ViewGroup group) {
        ad.bindAndRender(activity, group);
    }

    public static boolean hasCached() {
        return toutiaoPool.size() > 0;
    }

    /**
     * Takes the oldest pooled ad and schedules bindAndRender under the "toutiao" key. true means
     * the ad is scheduled, not yet rendered. The listener is told the ad's posId at once, and an
     * exception is printed and gives false.
     */
    public static boolean showCached(Activity activity, ViewGroup container, DatuManager.AdListener listener) {
        try {
            if (toutiaoPool.size() > 0) {
                ToutiaoExpressAd ad = toutiaoPool.remove(0);
                AdConfigManager.loadWithDelay("toutiao", () -> {
                    showItem(ad, activity, container);
                });
                if (listener != null) listener.adInfo("toutiao", ad.posId);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the in-flight flag so the next preload can run. The return value is always false.
     */
    public static boolean resetRequesting() {
        requesting = false;
        return false;
    }

    /**
     * Returns the live pool list with a raw type, which is how the preload callback adds wrappers.
     */
    public static List getPool() {
        return toutiaoPool;
    }

}
