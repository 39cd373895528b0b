/*
 * Forwards playback events of a cached mtg reward video to the owning CacheRewardVideoAd. Show,
 * click and load-failure handling are each limited to one call by flags. Show failures and close
 * events are not guarded, and the close result comes from the SDK's completed argument rather than
 * from stored state.
 */
package ad.provider;

import com.mbridge.msdk.out.RewardVideoListener;

public final class MtgRewardListener implements RewardVideoListener {
    public boolean hasShown;
    public boolean hasClicked;
    public boolean hasFailed;
    public final CacheRewardVideoAd owner;

    public MtgRewardListener(CacheRewardVideoAd cacheRewardVideoAd) {
        this.owner = cacheRewardVideoAd;
    }

    /**
     * Always ends with notifyClose, preceded by notifyComplete when completed is true and notifyError
     * otherwise.
     */
    public final void onAdClose(boolean completed, String rewardName, float rewardAmount) {
        if (completed) {
            this.owner.notifyComplete();
        } else {
            this.owner.notifyError("未播放完毕");
        }
        this.owner.notifyClose();
    }

    public final void onEndcardShow(String placementId, String unitId) {
    }

    public final void onAdShow() {
        if (!this.hasShown) {
            this.hasShown = true;
            // With onAdClose also calling notifyClose, a normal show-then-close run calls
            // notifyClose twice.
            this.owner.notifyClose();
        }
    }

    public final void onLoadSuccess(String placementId, String unitId) {
    }

    public final void onShowFail(String error) {
        // Unlike onVideoLoadFail, this is not guarded, so each show failure reaches notifyError.
        this.owner.notifyError(error);
    }

    public final void onVideoAdClicked(String placementId, String unitId) {
        if (!this.hasClicked) {
            this.hasClicked = true;
            // Only the first click calls owner.notifyReward; no click event is reported here.
            this.owner.notifyReward();
        }
    }

    public final void onVideoLoadFail(String error) {
        if (!this.hasFailed) {
            this.hasFailed = true;
            this.owner.notifyError(error);
        }
    }

    public final void onVideoComplete(String placementId, String unitId) {
    }

    public final void onVideoLoadSuccess(String placementId, String unitId) {
    }
}
