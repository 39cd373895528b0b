/*
 * Forwards playback events of a cached kuaishou reward video to the owning CacheRewardVideoAd.
 * Flags keep exposure, click and play-error handling to one call each. onRewardVerify records the
 * reward, and onPageDismiss uses it to choose notifyComplete or notifyError.
 */
package ad.provider;

import com.kwad.sdk.api.KsRewardVideoAd;

public final class KsRewardListener implements KsRewardVideoAd.RewardAdInteractionListener {
    public boolean hasClicked = false;
    public boolean hasErrored = false;
    public boolean hasExposed = false;
    public boolean hasRewarded = false;
    public final CacheRewardVideoAd owner;

    public KsRewardListener(CacheRewardVideoAd cacheRewardVideoAd) {
        this.owner = cacheRewardVideoAd;
    }

    @Override
    public final void onRewardVerify() {
        // Never reset, so once set, every later dismiss counts as completed.
        this.hasRewarded = true;
    }

    @Override
    public final void onVideoPlayStart() {
        if (!this.hasExposed) {
            this.hasExposed = true;
            this.owner.notifyClose();
            // Clicks are only reported as events; owner.notifyReward is never called from this
            // listener.
            this.owner.reportEvent("exposure", "");
        }
    }

    @Override
    public final void onVideoPlayEnd() {
    }

    @Override
    public final void onVideoPlayError(int code, int extra) {
        if (!this.hasErrored) {
            this.hasErrored = true;
            // Formatted as "code:extra"; for example 2 and 7 give "2:7".
            this.owner.notifyError(code + ":" + extra);
        }
    }

    @Override
    public final void onPageDismiss() {
        // Unguarded, so a repeated dismiss reports another close event and another completion or
        // error.
        this.owner.reportEvent("close", "");
        if (this.hasRewarded) {
            this.owner.notifyComplete();
        } else {
            this.owner.notifyError("未播放完成");
        }
    }

    @Override
    public final void onAdClicked() {
        if (!this.hasClicked) {
            this.hasClicked = true;
            this.owner.reportEvent("click", "");
        }
    }
}
