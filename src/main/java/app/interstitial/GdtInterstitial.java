/*
 * Wraps one GDT express half-screen interstitial and registers the instance itself as the SDK
 * listener. load() sends the request. onAdLoaded then either shows the ad after
 * ChapingManager.delayTime() when autoShow is set, or appends the instance to the static readyAds
 * queue. showCached() removes the oldest queued ad, records the show and displays it on the main
 * thread. Errors and an uninitialized SDK go to noAdCallback, closing goes to closeListener, and
 * exposure and click are each reported at most once per instance.
 */
package app.interstitial;

import android.app.Activity;

import app.ad.config.AdConfigManager;
import app.ad.config.GdtInitFlag;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.ScreenUtil;

import com.pelvonia.ad.NoAdCall;
import com.pelvonia.ad.c.ChapingManager;
import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAdListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class GdtInterstitial implements ExpressInterstitialAdListener {
    public CloseCallback closeListener;
    private ExpressInterstitialAD expressAd;
    private Activity activity;
    private boolean autoShow;
    private String unitId = "";
    private ChapingManager.AdListener adListener;
    public NoAdCall noAdCallback;
    /**
     * Set to -1 when a load starts, 1 in onAdLoaded and 2 in onError.
     */
    private int status/*广告状态，1:请求成功 2:请求失败*/ = -1;
    private boolean exposed, clicked;

    private GdtInterstitial() {
    }

    public GdtInterstitial(Activity activity, String unitId) {
        this.unitId = unitId;
        // Passing this as the listener routes every SDK callback below to this instance.
        expressAd = new ExpressInterstitialAD(activity, unitId, this);
        expressAd.setVideoOption(new VideoOption2.Builder() //
                .setAutoPlayMuted(true) //
                .setDetailPageMuted(false)//
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS)//
                .setMaxVideoDuration(0)//
                .setMinVideoDuration(0)//
                .build());
    }

    /**
     * Defers showAd to the main thread by ChapingManager.delayTime() instead of showing at once.
     */
    private void showAdBefore(Activity activity) {
        ScreenUtil.postToMainDelayed(() -> {
            showAd(activity);
        }, ChapingManager.delayTime());
    }

    /**
     * Requests only when the queue is empty. autoShow is false, so a successful load lands in
     * readyAds and the null activity is never used for display.
     */
    public static void preload(Activity activity, String id) {
        if (readyAds.size() <= 0) {
            new GdtInterstitial(activity, id).load(false, null, null);
        }
    }

    private static void showLater(GdtInterstitial gdtInterstitial, Activity activity) {
        gdtInterstitial.showAdBefore(activity);
    }

    /**
     * FIFO queue shared by all instances: onAdLoaded appends and showCached takes index 0.
     */
    private static final List<GdtInterstitial> readyAds = new ArrayList<>();

    public static boolean hasCached() {
        return readyAds.size() > 0;
    }

    /**
     * Returns true as soon as an ad is dequeued, even if the show is later skipped because the
     * activity is finishing. The display waits twice, once for this post and once for the post
     * inside showAdBefore, so a delayTime of 300 ms gives about 600 ms.
     */
    public static boolean showCached(Activity activity, ChapingManager.AdListener adListener) {
        try {
            boolean hasReady = readyAds.size() > 0;
            if (hasReady) {
                GdtInterstitial ad = readyAds.remove(0);
                if (ad != null) {
                    if (adListener != null) adListener.adInfo("gdt", ad.unitId);
                    AdConfigManager.recordShowNum("chaping", "gdt", ad.unitId);
                    ScreenUtil.postToMainDelayed(() -> {
                        showLater(ad, activity);
                    }, ChapingManager.delayTime());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showAd(Activity activity) {
        try {
            // Skips the show when the activity is null or finishing; an exception from the SDK is
            // printed, not thrown.
            if (expressAd != null && activity != null && !activity.isFinishing())
                expressAd.showHalfScreenAD(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without SDK initialization the request is never sent. Instances made by preload have no
     * noAdCallback at this point, so they stay silent.
     */
    public final void load(boolean autoShow, Activity activity, ChapingManager.AdListener adListener) {
        if (!GdtInitFlag.initialized) {
            if (noAdCallback != null) noAdCallback.back("gdt SDK未初始化");
            return;
        }
        this.adListener = adListener;
        this.activity = activity;
        this.autoShow = autoShow;
        status = -1;
        AdEventReporter.reportInterstitial("request", "", unitId, "gdt");
        expressAd.loadHalfScreenAD();
    }

    @Override
    public final void onAdLoaded() {
        AmJyLog.log("---Gdt2Chaping---", "onAdLoaded");
        status = 1;
        AdEventReporter.reportInterstitial("request_success", "", unitId, "gdt");
        // With autoShow set but a null activity, the loaded ad is neither shown nor queued.
        if (autoShow) {
            if (activity != null) {
                if (adListener != null) adListener.adInfo("gdt", unitId);
                showAdBefore(activity);
            }
        } else {
            readyAds.add(this);
        }
    }

    @Override
    public final void onClick() {
        AmJyLog.log("---Gdt2Chaping---", "onClick");
        // The flag keeps repeated click callbacks from being reported twice.
        if (!clicked) {
            clicked = true;
            AdEventReporter.reportInterstitial("2", "", unitId, "gdt");
        }
    }

    @Override
    public final void onClose() {
        AmJyLog.log("---Gdt2Chaping---", "onClose");
        if (closeListener != null) closeListener.back();
    }

    @Override
    public final void onError(AdError adError) {
        // The message takes the form code:message, e.g. 123:text.
        String msg = (adError.getErrorCode() + ":" + adError.getErrorMsg());
        AmJyLog.log("---Gdt2Chaping---", "onError: " + msg);
        AdEventReporter.reportInterstitial("request_failed", msg, unitId, "gdt");
        status = 2;
        if (noAdCallback != null) noAdCallback.back(msg);
    }

    @Override
    public final void onExpose() {
        AmJyLog.log("---Gdt2Chaping---", "onExpose");
        if (!exposed) {
            exposed = true;
            AdEventReporter.reportInterstitial("1", "", unitId, "gdt");
        }
    }

    @Override
    public final void onShow() {
        AmJyLog.log("---Gdt2Chaping---", "onShow");
    }

    @Override
    public final void onVideoCached() {
        AmJyLog.log("---Gdt2Chaping---", "onVideoCached");
    }

    @Override
    public final void onVideoComplete() {
        AmJyLog.log("---Gdt2Chaping---", "onVideoComplete");
    }
}
