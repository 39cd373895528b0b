/*
 * Requests Toutiao interstitial express ads and shows them through one static queue shared by
 * every instance. load checks SDK setup and the slot id, requests one ad and, when it arrives,
 * queues the results and calls showNext. preload only fills the queue, and is skipped while ads
 * are queued or another preload is running. showNext pops the head, attaches the close callback
 * and posts show to the main thread after ChapingManager's delay; show binds the entry as
 * interaction listener and renders, and the entry displays the ad once rendering succeeds.
 */
package app.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.ad.config.AdConfigManager;
import app.ad.config.TtAdManagerHolder;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.ScreenUtil;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.c.ChapingManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialAdManager {

    /**
     * Told about an uninitialised SDK or a load error, but only by load; preload never calls it.
     */
    public NoAdCall noAdCallback;
    /**
     * Switches both request paths to a size based on the shorter screen side.
     */
    public static boolean fullScreen = false;

    // 待展示的广告队列
    private static final List<InterstitialEntry> pendingAds = new ArrayList<>();
    /**
     * Set before a preload request and cleared in either preload callback, so preloads never
     * overlap; load ignores it.
     */
    private static volatile boolean requesting = false;

    /**
     * 加载穿山甲插屏广告，加载成功后自动展示
     */
    public final void load(final Activity context, final String posId, final ChapingManager.AdListener listener, final CloseCallback closeCallback) {
        try {
            if (!TtAdManagerHolder.initialized) {
                if (noAdCallback != null) {
                    noAdCallback.back("csj SDK未初始化");
                }
                return;
            }
            // An empty id or "0" returns silently, without calling noAdCallback.
            if (TextUtils.isEmpty(posId) || posId.equals("0")) return;
            int w;
            int h;
            int adCount = 1;
            // The width is 80% of the screen width in dp, and the height is 3/2 of it with integer
            // division, e.g. a width of 301 gives a height of 451. In fullScreen the height is 80%
            // of the shorter side and the width is 3/2 of that, e.g. 300 gives 450.
            w = ScreenUtil.floatPxToDp(ScreenUtil.getScreenWidth() * 0.8f);
            h = w * 3 / 2;
            if (fullScreen) {
                h = ScreenUtil.floatPxToDp(Math.min(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()) * 0.8f);
                w = h * 3 / 2;
            }
            AmJyLog.log("---穿山甲插屏---", "w: " + w + ", h: " + h);
            TTAdNative mTTAdNative = TtAdManagerHolder.getAdManager().createAdNative(context);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setAdCount(adCount)
                    .setExpressViewAcceptedSize(w, h)
                    .build();
            AdEventReporter.reportInterstitial("request", "", posId, "toutiao");

            // Errors go to noAdCallback and are reported as "code, message".
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    AmJyLog.log("---穿山甲插屏---", "onError: " + code + ", " + message);
                    if (noAdCallback != null) {
                        noAdCallback.back(code + ", " + message);
                    }
                    AdEventReporter.reportInterstitial("request_failed", code + ", " + message, posId, "toutiao");
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    AmJyLog.log("---穿山甲插屏---", "onNativeExpressAdLoad: " + ads);
                    AdEventReporter.reportInterstitial("request_success", "", posId, "toutiao");
                    // New ads are appended behind any left by preload, and showNext pops the head,
                    // so an older preloaded ad is shown before the new one.
                    if (ads != null) {
                        for (TTNativeExpressAd ad : ads) {
                            InterstitialEntry entry = new InterstitialEntry(ad, posId);
                            getPendingAds().add(entry);
                        }
                    }
                    if (getPendingAds().size() > 0) {
                        showNext(context, listener, closeCallback);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从队列取出一个广告展示
     */
    public static void showNext(Activity context, ChapingManager.AdListener listener, CloseCallback closeCallback) {
        try {
            // An empty queue does nothing, and closeCallback is not called.
            if (pendingAds.size() > 0) {
                InterstitialEntry entry = pendingAds.remove(0);
                entry.callback = closeCallback;
                // The show is delayed by ChapingManager.delayTime() and runs on the main thread.
                ScreenUtil.postToMainDelayed(() -> {
                    show(context, listener, entry);
                }, ChapingManager.delayTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void show(Activity context, ChapingManager.AdListener listener, InterstitialEntry entry) {
        // The entry has already left the queue, so if the activity is gone it is dropped rather
        // than kept for later.
        if (context == null || context.isFinishing()) return;
        if (listener != null) {
            listener.adInfo("toutiao", entry.codeId);
        }
        entry.activity = context;
        // The show count is recorded before rendering, so a failed render still counts.
        AdConfigManager.recordShowNum("chaping", "toutiao", entry.codeId);
        entry.ad.setExpressInteractionListener(entry);
        // Render only starts the process; the ad is displayed from the entry's onRenderSuccess.
        entry.ad.render();
    }

    // ── 预加载 ──

    /**
     * 预加载插屏广告（仅缓存不展示）
     */
    public static void preload(Activity context, final String posId) {
        try {
            if (TextUtils.isEmpty(posId) || posId.equals("0")) return;
            // Only one preloaded batch is held at a time: a non-empty queue skips the request.
            if (hasPending()) return;
            if (requesting) return;
            // If an exception is thrown before a callback arrives, the flag stays set until
            // resetRequesting clears it.
            requesting = true;
            int w = ScreenUtil.floatPxToDp(ScreenUtil.getScreenWidth() * 0.8f);
            int h = w * 3 / 2;
            if (fullScreen) {
                h = ScreenUtil.floatPxToDp(Math.min(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()) * 0.8f);
                w = h * 3 / 2;
            }
            AmJyLog.log("---穿山甲插屏---", "w: " + w + ", h: " + h);
            TTAdNative mTTAdNative = TtAdManagerHolder.getAdManager().createAdNative(context);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(w, h)
                    .build();
            AdEventReporter.reportInterstitial("request", "", posId, "toutiao");
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    requesting = false;
                    String msg = code + ":" + message;
                    AmJyLog.log("---穿山甲插屏---", "onError: " + msg);
                    AdEventReporter.reportInterstitial("request_failed", msg, posId, "toutiao");
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    requesting = false;
                    AmJyLog.log("---穿山甲插屏---", "onNativeExpressAdLoad: " + ads);
                    AdEventReporter.reportInterstitial("request_success", "", posId, "toutiao");
                    // Ads are queued but not shown; a later load or showNext displays them.
                    if (ads != null && ads.size() > 0) {
                        try {
                            for (TTNativeExpressAd ad : ads) {
                                InterstitialEntry entry = new InterstitialEntry(ad, posId);
                                pendingAds.add(entry);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasPending() {
        return pendingAds.size() > 0;
    }

    public static boolean resetRequesting() {
        // Clears the flag and always returns false.
        return requesting = false;
    }

    public static List<InterstitialEntry> getPendingAds() {
        return pendingAds;
    }

    /**
     * 单个广告的事件监听器
     */
    public static final class InterstitialEntry implements TTNativeExpressAd.AdInteractionListener {

        public final TTNativeExpressAd ad;
        public final String codeId;
        public CloseCallback callback;
        public Activity activity;
        /**
         * rendered makes the ad display at most once even if rendering succeeds again; clicked
         * does the same for the click report.
         */
        private boolean rendered;
        private boolean clicked;

        public InterstitialEntry(TTNativeExpressAd ad, String codeId) {
            this.ad = ad;
            this.codeId = codeId;
        }

        @Override
        public void onAdClicked(View view, int type) {
            AmJyLog.log("---穿山甲插屏---", "onAdClicked");
            if (!clicked) {
                clicked = true;
                AdEventReporter.reportInterstitial("2", "", codeId, "toutiao");
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            AmJyLog.log("---穿山甲插屏---", "onAdShow");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            AmJyLog.log("---穿山甲插屏---", "onRenderFail: " + (code + ":" + msg));
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            AmJyLog.log("---穿山甲插屏---", "onRenderSuccess");
            try {
                // activity is only set by show, so an entry rendered without passing through show
                // never displays.
                if (activity == null || activity.isFinishing()) return;
                if (rendered) return;
                rendered = true;
                // The show is reported as "1" just before the SDK displays the ad on the activity.
                AdEventReporter.reportInterstitial("1", "", codeId, "toutiao");
                ad.showInteractionExpressAd(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDismiss() {
            AmJyLog.log("---穿山甲插屏---", "onAdDismiss");
            // callback is attached by showNext, so an entry that was never popped from the queue
            // has none.
            if (callback != null) {
                callback.back();
            }
        }
    }
}
