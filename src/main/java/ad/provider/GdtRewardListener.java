/*
 * Bridges playback events for a cached gdt reward video to the owning CacheRewardVideoAd. There
 * are no once-guards: each onADClick calls notifyReward, each onADExpose calls notifyClose, and
 * each onError calls notifyError. onReward sets hasRewarded, which onADClose reads to choose
 * between notifyComplete and notifyError.
 */
package ad.provider;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import app.util.AmJyLog;

public final class GdtRewardListener implements RewardVideoADListener {
    /**
     * Starts false, so a close that arrives without a prior onReward is reported as an error.
     */
    public boolean hasRewarded;
    public final CacheRewardVideoAd owner;

    public GdtRewardListener(CacheRewardVideoAd cacheRewardVideoAd) {
        this.owner = cacheRewardVideoAd;
    }

    @Override
    public final void onReward(Map<String, Object> map) {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onReward");
        this.hasRewarded = true;
    }

    @Override
    public final void onVideoCached() {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onVideoCached");
    }

    @Override
    public final void onADShow() {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onADShow");
    }

    @Override
    public final void onVideoComplete() {
    }

    @Override
    public final void onADClick() {
        this.owner.notifyReward();
    }

    @Override
    public final void onADExpose() {
        this.owner.notifyClose();
    }

    @Override
    public final void onADLoad() {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onADLoad");
    }

    @Override
    public final void onADClose() {
        if (this.hasRewarded) {
            this.owner.notifyComplete();
        } else {
            this.owner.notifyError("gdt ad not show");
        }
    }

    @Override
    public final void onError(AdError adError) {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onError " + adError.getErrorCode() + ":" + adError.getErrorMsg());
        // Formatted as "code:message"; for example code 12 with message "x" gives "12:x".
        this.owner.notifyError(adError.getErrorCode() + ":" + adError.getErrorMsg());
    }
}
