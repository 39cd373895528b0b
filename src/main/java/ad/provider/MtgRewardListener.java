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
    public final void a(boolean z, String str, float f) {
        if (z) {
            this.owner.notifyComplete();
        } else {
            this.owner.notifyError("未播放完毕");
        }
        this.owner.notifyClose();
    }

    public final void c(String str, String str2) {
    }

    public final void b() {
        if (!this.hasShown) {
            this.hasShown = true;
            this.owner.notifyShow();
        }
    }

    public final void d(String str, String str2) {
    }

    public final void e(String str) {
    }

    public final void f(String str, String str2) {
        if (!this.hasClicked) {
            this.hasClicked = true;
            this.owner.notifyClick();
        }
    }

    public final void h(String str) {
        if (!this.hasFailed) {
            this.hasFailed = true;
            this.owner.notifyError(str);
        }
    }

    public final void g(String str, String str2) {
    }

    public final void i(String str, String str2) {
    }
}
