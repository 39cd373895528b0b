/*
 * Wraps a com.qq.e unified interstitial as a full-screen ad reported under the "gdt" source.
 * doShow reports a request and loads only once the SDK flag is set. The anonymous listener then
 * reports each stage through report and shows the ad through prepare on the first video-cached
 * callback. At close it uses the shared exposed flag to call either notifyComplete or notifyError.
 * Without SDK initialisation the attempt fails at once, and initialisation is started for later
 * attempts.
 */
package ad.provider;

import android.app.Activity;

import app.ad.config.AdConfigManager;
import app.ad.config.GdtInitFlag;
import app.ad.BaseAd;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public final class GdtInterstitial extends BaseAd {
    private UnifiedInterstitialAD ad;

    public GdtInterstitial(Activity activity, String adId, String adPage) {
        super(activity, adId, adPage);
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            // Starts true and is cleared after the first click callback, so only that click is
            // reported; later clicks are only logged.
            private boolean clicked = true;

            @Override
            public void onADExposure() {
                report("exposure", "");
                // Read by onADClosed: a close after exposure counts as completion, and a close
                // without exposure counts as an error.
                exposed = true;
                AmJyLog.log("---广点通全屏视频（插屏）---", "onADExposure");
                // Exposure, not load success, is what triggers notifyClose for this ad.
                notifyClose();
            }

            @Override
            public void onADClicked() {
                if (clicked) {
                    report("click", "");
                }
                clicked = false;
                AmJyLog.log("---广点通全屏视频（插屏）---", "onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                AmJyLog.log("---广点通全屏视频（插屏）---", "onADLeftApplication");
            }

            @Override
            public void onADOpened() {
                AmJyLog.log("---广点通全屏视频（插屏）---", "onADOpened");
            }

            @Override
            public void onADReceive() {
                AmJyLog.log("---广点通全屏视频（插屏）---", "onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                report("request_failed", adError.getErrorMsg());
                final String msg = "gdt full screen onNoAD code: " + adError.getErrorCode() + ", msg: " + adError.getErrorMsg();
                AmJyLog.log("---广点通全屏视频（插屏）---", msg);
                notifyError(msg);
            }

            @Override
            public void onVideoCached() {
                report("request_success", "");
                AmJyLog.log("---广点通全屏视频（插屏）---", "onVideoCached");
                // pendingShow starts true and is cleared right after, so only the first
                // video-cached callback shows the ad. Any later one only reports success.
                if (pendingShow) {
                    prepare();
                }
                pendingShow = false;
            }

            @Override
            public void onADClosed() {
                report("close", "");
                AmJyLog.log("---广点通全屏视频（插屏）---", "onADClosed");
                if (exposed) {
                    notifyComplete();
                } else {
                    notifyError("gdt full screen not show");
                }
            }
        };
        // The listener is bound here at construction, so every callback for this object's ad goes
        // through the anonymous listener above.
        ad = new UnifiedInterstitialAD(activity, adId, listener);
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(false) // 自动播放时不静音
                .setDetailPageMuted(false) // 视频详情页播放时不静音
                .build();
        ad.setVideoOption(option);
    }

    public boolean exposed = false;
    public boolean pendingShow = true;

    @Override
    public void doShow() {
        // Unlike GdtExpressRewardVideo, "request" is reported even when the SDK is not initialised, so a
        // failed attempt still counts as a request.
        report("request", "");
        // When the flag is unset, no load is attempted. The error is raised first and
        // initialisation is started afterwards, so this attempt fails and only a later doShow can
        // load.
        if (GdtInitFlag.initialized) {
            ad.loadFullScreenAD();
        } else {
            notifyError("广点通SDK未初始化");
            AdConfigManager.initAdSdks();
        }
    }

    @Override
    public void prepare() {
        // Shows on the activity given at construction; the null check skips the call if ad was
        // never assigned.
        if (ad != null) ad.showFullScreenAD(activity);
    }

    public void report(String type, String reason) {
        // Every event from this class goes to the full-screen video report with source "gdt", the
        // slot id and the page.
        AdEventReporter.reportFullScreenVideo(type, reason, adId, "gdt", adPage);
    }
}
