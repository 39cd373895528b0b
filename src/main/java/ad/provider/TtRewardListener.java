/*
 * Forwards playback events of a cached toutiao reward video to the owning CacheRewardVideoAd.
 * Flags keep click and exposure handling to one call each. onRewardVerify stores the verification
 * result, and onAdClose calls notifyComplete only when it was true. notifyClose is reached from
 * first exposure, from every close and from every video error, so one playback can produce it more
 * than once.
 */
package ad.provider;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener;
import app.util.AmJyLog;

public final class TtRewardListener implements RewardAdInteractionListener {
    public boolean hasClicked = false;
    public boolean hasExposed = false;
    public boolean hasRewarded = false;
    public final CacheRewardVideoAd owner;

    public TtRewardListener(CacheRewardVideoAd cacheRewardVideoAd) {
        this.owner = cacheRewardVideoAd;
    }

    @Override
    public final void onAdVideoBarClick() {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onAdVideoBarClick");
        if (!this.hasClicked) {
            this.hasClicked = true;
            // notifyReward runs before the click event is reported.
            this.owner.notifyReward();
            this.owner.reportEvent("click", "");
        }
    }

    @Override
    public final void onAdShow() {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onAdShow");
        if (!this.hasExposed) {
            this.hasExposed = true;
            this.owner.notifyClose();
            this.owner.reportEvent("exposure", "");
        }
    }

    @Override
    public final void onAdClose() {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onAdClose");
        // A close without a verified reward calls no notify method except the notifyClose that
        // always follows, together with a close event.
        if (this.hasRewarded) {
            this.owner.notifyComplete();
        }
        this.owner.notifyClose();
        this.owner.reportEvent("close", "");
    }

    @Override
    public final void onVideoError() {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onVideoError");
        // A video error calls only notifyClose; no notifyError follows.
        this.owner.notifyClose();
    }

    @Override
    public final void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onRewardVerify " + rewardVerify + ", i: " + rewardAmount + ", s: " + rewardName + ", i1: " + errorCode + ", s1: " + errorMsg);
        // Overwritten by each call, so a later false clears an earlier true before close reads it.
        this.hasRewarded = rewardVerify;
    }

    @Override
    public final void onVideoComplete() {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onVideoComplete");
    }

    @Override
    public final void onSkippedVideo() {
        AmJyLog.log("--JGFC_XX_AD-CacheRewardVideo---", "onSkippedVideo");
    }
}
