/*
 * Wraps a loaded kuaishou interstitial, shows it later on the main thread and handles its
 * interaction callbacks. ksAd is filled in by KsAdLoadListener and has to be set before a show
 * runs. Exposure ("1") and click ("2") are each reported only once per instance. Close goes to
 * closeCallback, and the page, skip and video callbacks only log.
 */
package app.ad.chaping.sdk;

import android.app.Activity;

import app.cache.AdCacheBase;
import app.interstitial.CloseCallback;
import app.util.AdEventReporter;
import app.util.AmJyLog;
import app.util.ScreenUtil;

import com.pelvonia.ad.c.ChapingManager;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

public final class KsChapingAd
extends AdCacheBase
implements KsInterstitialAd.AdInteractionListener {
    public KsInterstitialAd ksAd;
    public CloseCallback closeCallback;
    private boolean shown;
    private boolean clicked;

    /**
     * Registers this object as the interaction listener before showing, so the show, click and
     * close events come back here. A finishing or null activity skips the show. Any exception,
     * including one from a null ksAd, is caught and printed.
     */
    private void showAd(Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                this.ksAd.setAdInteractionListener(this);
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
                this.ksAd.showInterstitialAd(activity, config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getAdSource() {
        return "kuaishou";
    }

    @Override
    public final String getAdType() {
        return "chaping";
    }

    /**
     * The activity is checked when the delayed task runs rather than when it is posted, so an
     * activity that finishes during the ChapingManager.delayTime() delay is not shown on.
     */
    public final void showWithDelay(final Activity activity) {
        ScreenUtil.postToMainDelayed(new Runnable() {

            public final void run() {
                KsChapingAd.this.showAd(activity);
            }
        }, ChapingManager.delayTime());
    }

    @Override
    public final void onAdClicked() {
        AmJyLog.log("--- 插屏分层 kuaishou ---", "onAdClicked");
        if (!this.clicked) {
            this.clicked = true;
            AdEventReporter.reportInterstitial("2", "", this.adId, "kuaishou");
        }
    }

    @Override
    public final void onAdClosed() {
        AmJyLog.log("--- 插屏分层 kuaishou ---", "onAdClosed");
        if (this.closeCallback != null) {
            this.closeCallback.back();
        }
    }

    @Override
    public final void onAdShow() {
        AmJyLog.log("--- 插屏分层 kuaishou ---", "onAdShow");
        // The first show reports exposure, and later show callbacks on the same ad only log.
        if (!this.shown) {
            this.shown = true;
            AdEventReporter.reportInterstitial("1", "", this.adId, "kuaishou");
        }
    }

    @Override
    public final void onPageDismiss() {
        AmJyLog.log("--- 插屏分层 kuaishou ---", "onPageDismiss");
    }

    @Override
    public final void onSkippedAd() {
        AmJyLog.log("--- 插屏分层 kuaishou ---", "onSkippedAd");
    }

    @Override
    public final void onVideoPlayEnd() {
        AmJyLog.log("--- 插屏分层 kuaishou ---", "onVideoPlayEnd");
    }

    @Override
    public final void onVideoPlayError(int what, int extra) {
        AmJyLog.log("--- 插屏分层 kuaishou ---", "onVideoPlayError: " + what + ":" + extra);
    }

    @Override
    public final void onVideoPlayStart() {
        AmJyLog.log("--- 插屏分层 kuaishou ---", "onVideoPlayStart");
    }
}
