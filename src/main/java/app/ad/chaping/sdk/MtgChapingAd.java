/*
 * Holds one MBridge interstitial handler with its unit and placement, and shows it on the main
 * thread after ChapingManager.delayTime(). Load and display events arrive through
 * MtgChapingListener, which updates this object.
 */
package app.ad.chaping.sdk;

import android.app.Activity;

import app.cache.AdCacheBase;
import app.interstitial.CloseCallback;
import app.util.ScreenUtil;

import com.pelvonia.ad.c.ChapingManager;
import com.mbridge.msdk.out.MBInterstitialHandler;

public final class MtgChapingAd
extends AdCacheBase {
    public MBInterstitialHandler mtgHandler;
    public CloseCallback closeCallback;
    public final String unitId;
    public final String placement;

    public MtgChapingAd(String unitId, String placement) {
        this.unitId = unitId;
        this.placement = placement;
        // The cache id joins both parts, so unit "u1" and placement "p2" give adId "u1:p2".
        this.adId = unitId + ":" + placement;
    }

    /**
     * mtgHandler has to be set before this runs. Any exception, including a null handler, is
     * caught and printed.
     */
    private void showNow(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                this.mtgHandler.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getAdSource() {
        return "mtg";
    }

    @Override
    public final String getAdType() {
        return "chaping";
    }

    public final void showDelayed(final Activity activity) {
        ScreenUtil.postToMainDelayed(new Runnable() {

            public final void run() {
                MtgChapingAd.this.showNow(activity);
            }
        }, ChapingManager.delayTime());
    }

}
