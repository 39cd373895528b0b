/*
 * Wraps one express reward video ad from the GDT SDK and turns its callbacks into event reports
 * and BaseAd notifications. doShow starts a load only once the SDK is initialised, and onAdLoaded
 * then reports success and calls prepare, which shows the ad at once. During playback, exposure
 * and click reports are each kept to one per wrapper. onReward records that the reward was earned,
 * and onClose turns that record into completion or an error. Every report goes through report,
 * which adds the source "gdt" and this ad's id and page.
 */
package ad.provider;

import android.app.Activity;

import app.ad.config.GdtInitFlag;
import app.ad.config.AdConfigManager;
import app.ad.BaseAd;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Express reward video from the GDT SDK. This object is also its listener, so every callback below
 * runs against this one ad and its one-shot flags.
 */
public final class GdtExpressRewardVideo extends BaseAd implements ExpressRewardVideoAdListener {
    /**
     * Created once per wrapper with this object as its listener, so loadAD and showAD on it drive
     * the callbacks below.
     */
    private final ExpressRewardVideoAD ad;

    public GdtExpressRewardVideo(Activity activity, String adId, String adPage) {
        super(activity, adId, adPage);
        ad = new ExpressRewardVideoAD(activity, adId, this);
    }

    /**
     * Fills in the fixed source and this ad's id and page, so callers pass only the event type and
     * a reason; the reason is empty except for failures.
     */
    private void report(String type, String reason) {
        AdEventReporter.reportRewardVideo(type, reason, adId, "gdt", adPage);
    }

    @Override
    public void doShow() {
        // The "request" event is reported only when the SDK is ready. Otherwise the caller gets an
        // error and SDK initialisation is started, so a later doShow can succeed.
        if (GdtInitFlag.initialized) {
            // Reported before loadAD, so every load attempt is counted even when onError follows.
            report("request", "");
            ad.loadAD();
        } else {
            notifyError("广点通SDK未初始化");
            AdConfigManager.initAdSdks();
        }
    }

    @Override
    public void prepare() {
        // Only onAdLoaded calls this, so each successful load is followed by a show.
        ad.showAD(null);
    }

    // ------- gdt interfaces ------------------------
    // ExpressRewardVideoAd
    private boolean rewarded;

    @Override
    public void onAdLoaded() {
        report("request_success", "");
        AmJyLog.log("---激励视频  gdt2---", "onADLoad");
        // Shows as soon as loading finishes, without waiting for onVideoCached.
        prepare();
    }

    @Override
    public void onVideoCached() {
        AmJyLog.log("---激励视频  gdt2---", "");
    }

    @Override
    public void onShow() {
        AmJyLog.log("---激励视频  gdt2---", "");
    }

    /**
     * Never reset, so a second click on the same wrapper goes unreported.
     */
    private boolean clicked;

    @Override
    public void onClick() {
        AmJyLog.log("---激励视频  gdt2---", "onClick");
        // Only the first click is reported.
        if (!clicked) {
            report("click", "");
        }
        clicked = true;
        // Unlike the report, notifyReward runs on every click.
        notifyReward();
    }

    @Override
    public void onVideoComplete() {
        // Reported on each completion call; it does not affect the reward flag.
        report("play_over", "");
        AmJyLog.log("---激励视频  gdt2---", "onVideoComplete");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        AmJyLog.log("---激励视频  gdt2---", "onReward");
        // Never cleared, so once set, every later onClose on this wrapper completes.
        rewarded = true;
    }

    @Override
    public void onClose() {
        report("close", "");
        AmJyLog.log("---激励视频  gdt2---", "onADClose");
        // Only onReward sets rewarded, so closing before the SDK grants the reward ends in an
        // error rather than completion.
        if (rewarded) {
            notifyComplete();
        } else {
            notifyError("gdt ad not show");
        }
    }

    @Override
    public void onError(AdError adError) {
        // For example, code 10 with message "timeout" gives "10:timeout", which is used both as
        // the report reason and as the error.
        final String msg = adError.getErrorCode() + ":" + adError.getErrorMsg();
        AmJyLog.log("---激励视频  gdt2---", "onError: " + msg);
        report("request_failed", msg);
        notifyError(msg);
    }

    /**
     * Set on the first exposure and never reset.
     */
    private boolean exposed;
    @Override
    public void onExpose() {
        AmJyLog.log("---激励视频  gdt2---", "onADExpose");
        // Keeps the exposure report and notifyClose to the first onExpose call.
        if (!exposed) {
            exposed = true;
            report("exposure", "");
            notifyClose();
        }
    }
}
