/*
 * Loads and shows a rewarded video through the com.qq.e SDK and reports each stage under "gdt".
 * doShow reports a request and loads only when the SDK flag is set. onADLoad shows the video
 * straight away, and exposure calls notifyClose. The close callback calls notifyComplete or
 * notifyError depending on whether onReward fired first. Without initialisation the attempt fails
 * immediately and SDK initialisation is started for later attempts.
 */
package ad.provider;

import android.app.Activity;

import app.ad.config.AdConfigManager;
import app.ad.config.GdtInitFlag;
import app.ad.BaseAd;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Reward video backed by the com.qq.e RewardVideoAD and reported under the "gdt" source. This
 * object is its listener.
 */
public final class GdtRewardVideo extends BaseAd implements RewardVideoADListener {
    private RewardVideoAD ad;

    public GdtRewardVideo(Activity activity, String adId, String adPage) {
        super(activity, adId, adPage);
        ad = new RewardVideoAD(activity, adId, this);
    }

    private void report(String type, String reason) {
        AdEventReporter.reportRewardVideo(type, reason, adId, "gdt", adPage);
    }

    @Override
    public void doShow() {
        report("request", "");
        if (GdtInitFlag.initialized) {
            ad.loadAD();
        } else {
            notifyError("广点通SDK未初始化");
            AdConfigManager.initAdSdks();
        }
    }

    @Override
    public void prepare() {
        // onADLoad already calls showAD itself, so this is a second path to the same call.
        ad.showAD();
    }

    private boolean clickable = true;

    @Override
    public void onADClick() {
        // Only the first click is reported, because clickable is cleared after it and never reset.
        if (clickable) {
            report("click", "");
        }
        clickable = false;
        AmJyLog.log("---激励视频---", "onADClick");
        // notifyReward runs on every click callback, not only on the first one.
        notifyReward();
    }

    @Override
    public void onADShow() {
        AmJyLog.log("---激励视频---", "onADShow");
    }

    @Override
    public void onVideoCached() {
        AmJyLog.log("---激励视频---", "onVideoCached");
    }

    @Override
    public void onVideoComplete() {
        report("play_over", "");
        AmJyLog.log("---激励视频---", "onVideoComplete");
    }

    private boolean rewarded;

    @Override
    public void onReward(Map<String, Object> map) {
        AmJyLog.log("---激励视频---", "onReward");
        // Read only in onADClose, so the reward callback must arrive before close for the attempt
        // to complete instead of failing.
        rewarded = true;
    }

    @Override
    public void onADClose() {
        report("close", "");
        AmJyLog.log("---激励视频---", "onADClose");
        if (rewarded) {
            notifyComplete();
        } else {
            notifyError("gdt ad not show");
        }
    }

    @Override
    public void onError(AdError adError) {
        report("request_failed", adError.getErrorMsg());
        AmJyLog.log("---激励视频---", "onError " + adError.getErrorMsg());
        notifyError(adError.getErrorMsg());
    }

    @Override
    public void onADLoad() {
        report("request_success", "");
        AmJyLog.log("---激励视频---", "onADLoad");
        // The video is shown as soon as it loads. onVideoCached above only logs and does not wait
        // for caching.
        ad.showAD();
    }

    private boolean exposed;
    @Override
    public void onADExpose() {
        report("exposure", "");
        AmJyLog.log("---激励视频---", "onADExpose");
        exposed = true;
        // Exposure is what triggers notifyClose here, in the same way as in the interstitial.
        notifyClose();
    }
}
