/*
 * Loads one full-screen video through the com.kwad SDK and shows it as soon as the load returns,
 * reporting each stage under "kuaishou". doShow builds a scene from the numeric ad id and requests
 * the load. The first ad in the result is shown, and its playback callbacks go to the static
 * KuaishouFullScreenInteraction. That listener reads and clears the public canExpose and canClick
 * flags on this object. When the SDK flag is unset, the attempt fails without starting any
 * initialisation.
 */
package ad.provider;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.ad.config.KsInitFlag;
import app.ad.BaseAd;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public final class KuaishouFullScreenVideo extends BaseAd {

    public KuaishouFullScreenVideo(Activity activity, String adId, String adPage) {
        super(activity, adId, adPage);
    }

    @Override
    public void doShow() {
        if (!KsInitFlag.initialized) {
            notifyError("快手未初始化");
            return;
        }

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // adId must parse as a long: "12345" works, but a non-numeric id throws
        // NumberFormatException here, before "request" is reported.
        final KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        report("request", "");
        loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AmJyLog.log("---全屏视频---", "onError " + code + ": " + msg);
                // notifyError comes before report on this path, the opposite order from the
                // empty-list branch below.
                notifyError("快手 全屏视频 加载失败 " + code + "：" + msg);
                report("request_failed", "onError " + code + ":" + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                AmJyLog.log("---全屏视频---", "onRewardVideoAdLoad");
                // A null or empty list counts as a failed request. When several ads arrive, only
                // the first one is used.
                if (list != null && list.size() > 0) {
                    report("request_success", "");
                    KsFullScreenVideoAd ad = list.get(0);
                    ad.setFullScreenVideoAdInteractionListener(new KuaishouFullScreenInteraction(KuaishouFullScreenVideo.this));
                    // The ad is shown straight from the load callback, which is why prepare is
                    // empty.
                    ad.showFullScreenVideoAd(activity, null);
                } else {
                    report("request_failed", "未拉取到广告");
                    notifyError("快手 激励视频 未拉取到广告");
                }
            }

            @Override
            public void onRequestResult(int i) {

            }
        });
    }

    @Override
    public void prepare() {

    }

    /**
     * Both start true and are cleared after their first use by the interaction listener, so
     * exposure and click are each reported once. They are never reset, so a second doShow on the
     * same object reports neither.
     */
    public boolean canExpose = true;
    public boolean canClick = true;

    /**
     * A static class with an explicit back-reference, which is why the flags and report are public
     * on the outer class.
     */
    public static final class KuaishouFullScreenInteraction implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private final KuaishouFullScreenVideo outer;

        public KuaishouFullScreenInteraction(KuaishouFullScreenVideo outer) {
            this.outer = outer;
        }

        @Override
        public void onAdClicked() {
            AmJyLog.log("---全屏视频---", "onAdClicked");
            if (outer.canClick) {
                outer.report("click", "");
                // The reward notification follows only the first click, together with its report.
                outer.notifyReward();
                outer.canClick = false;
            }
        }

        @Override
        public void onPageDismiss() {
            AmJyLog.log("---全屏视频---", "onPageDismiss");
            outer.report("close", "");
            // Every dismissal ends in notifySkip and then notifyComplete, whether or not the video
            // played through.
            outer.notifySkip();
            outer.notifyComplete();
        }

        @Override
        public void onVideoPlayEnd() {
            outer.report("play_over", "");
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            AmJyLog.log("---全屏视频---", "onVideoPlayError " + code + ":" + extra);
        }

        @Override
        public void onVideoPlayStart() {
            AmJyLog.log("---全屏视频---", "onVideoPlayStart");
            if (outer.canExpose) {
                // Playback start, not load, triggers notifyClose. "play" and "exposure" are both
                // reported, once, in that order.
                outer.report("play", "");
                outer.report("exposure", "");
                outer.notifyClose();
                outer.canExpose = false;
            }
        }

        @Override
        public void onSkippedVideo() {
            // Skips are only reported; completion is still signalled later, at dismissal.
            outer.report("skip", "");
        }
    }

    public void report(String type, String reason) {
        AdEventReporter.reportFullScreenVideo(type, reason, adId, "kuaishou", adPage);
    }
}
