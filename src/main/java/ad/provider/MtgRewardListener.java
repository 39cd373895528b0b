package ad.provider;

import com.mbridge.msdk.out.RewardVideoListener;

/**
 * Forwards events to owner. The flag-guarded methods report at most once per instance, and doShow
 * creates a new instance for each show.
 */
public final class MtgRewardListener implements RewardVideoListener {
    public boolean hasShown;
    public boolean hasClicked;
    public boolean hasFailed;
    public final CacheRewardVideoAd owner;

    public MtgRewardListener(CacheRewardVideoAd cacheRewardVideoAd) {
        this.owner = cacheRewardVideoAd;
    }

    /**
     * Always ends with notifyClose, preceded by notifyComplete when z is true and notifyError
     * otherwise.
     */
    public final void onAdClose(boolean z, String str, float f) {
        if (z) {
            this.owner.notifyComplete();
        } else {
            this.owner.notifyError("未播放完毕");
        }
        this.owner.notifyClose();
    }

    public final void onEndcardShow(String str, String str2) {
    }

    public final void onAdShow() {
        if (!this.hasShown) {
            this.hasShown = true;
            this.owner.notifyClose();
        }
    }

    public final void onLoadSuccess(String str, String str2) {
    }

    public final void onShowFail(String str) {
        this.owner.notifyError(str);
    }

    public final void onVideoAdClicked(String str, String str2) {
        if (!this.hasClicked) {
            this.hasClicked = true;
            this.owner.notifyReward();
        }
    }

    public final void onVideoLoadFail(String str) {
        if (!this.hasFailed) {
            this.hasFailed = true;
            this.owner.notifyError(str);
        }
    }

    public final void onVideoComplete(String str, String str2) {
    }

    public final void onVideoLoadSuccess(String str, String str2) {
    }
}
