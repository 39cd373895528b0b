/*
 * Receives playback events for a cached gdt2 express reward video and forwards them to the owning
 * CacheRewardVideoAd. Flags keep exposure, click, close reporting and error reporting to at most
 * one call each per listener. onReward only records that a reward was granted; onClose reads that
 * flag to pick notifyComplete or notifyError.
 */
package ad.provider;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public final class ExpressGdtListener implements ExpressRewardVideoAdListener {
    public boolean hasClicked = false;
    public boolean hasClosed = false;
    public boolean hasErrored = false;
    public boolean hasExposed = false;
    public boolean hasRewarded = false;
    public final CacheRewardVideoAd owner;

    public ExpressGdtListener(CacheRewardVideoAd cacheRewardVideoAd) {
        this.owner = cacheRewardVideoAd;
    }

    @Override
    public final void onExpose() {
        if (!this.hasExposed) {
            this.hasExposed = true;
            // First exposure calls owner.notifyClose, then reports an exposure event.
            this.owner.notifyClose();
            this.owner.reportEvent("exposure", "");
        }
    }

    @Override
    public final void onVideoCached() {
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onClick() {
        if (!this.hasClicked) {
            this.hasClicked = true;
            this.owner.reportEvent("click", "");
            // The first click reports a click event and then calls owner.notifyReward.
            this.owner.notifyReward();
        }
    }

    @Override
    public final void onClose() {
        if (!this.hasClosed) {
            this.hasClosed = true;
            this.owner.reportEvent("close", "");
        }
        // This check sits outside the once-guard, so every close callback repeats notifyComplete
        // or notifyError.
        if (this.hasRewarded) {
            this.owner.notifyComplete();
        } else {
            this.owner.notifyError("播放未完成");
        }
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onError(AdError adError) {
        if (!this.hasErrored) {
            this.hasErrored = true;
            this.owner.notifyError(adError.getErrorCode() + ":" + adError.getErrorMsg());
        }
    }

    @Override
    public final void onVideoComplete() {
    }

    @Override
    public final void onReward(Map<String, Object> map) {
        this.hasRewarded = true;
    }
}
