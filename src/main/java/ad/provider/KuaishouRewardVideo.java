/*
 * Loads one rewarded video through the com.kwad SDK and shows it from the load callback, reporting
 * each stage under "kuaishou". doShow builds a scene from the numeric ad id and requests the load.
 * The first returned ad gets a static KuaishouRewardInteraction holding this object. That listener
 * sets rewarded on playback start and reads it on dismissal to choose completion or error.
 * canClick and canExpose limit click and exposure handling to once per object. No SDK
 * initialisation is started when the flag is unset.
 */
package ad.provider;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.ad.config.KsInitFlag;
import app.ad.BaseAd;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public final class KuaishouRewardVideo extends BaseAd {

    public KuaishouRewardVideo(Activity activity, String adId, String adPage) {
        super(activity, adId, adPage);
    }

    @Override
    public void doShow() {
        if (!KsInitFlag.initialized) {
            notifyError("快手未初始化");
            return;
        }

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A non-numeric adId throws NumberFormatException here, before "request" is reported;
        // "12345" parses to 12345.
        final KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        report("request", "");
        loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AmJyLog.log("---激励视频---", "onError " + code + ": " + msg);
                // notifyError runs before the failure is reported, unlike the empty-list branch.
                notifyError("快手 激励视频 加载失败 " + code + "：" + msg);
                report("request_failed", "onError " + code + ":" + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                AmJyLog.log("---激励视频---", "onRewardVideoAdLoad");
                // A null or empty list counts as failure. Only the first ad of a non-empty list is
                // used.
                if (list != null && list.size() > 0) {
                    report("request_success", "");
                    KsRewardVideoAd ad = list.get(0);
                    ad.setRewardAdInteractionListener(new KuaishouRewardInteraction(KuaishouRewardVideo.this));
                    // Shown immediately on load, so prepare has nothing to do.
                    ad.showRewardVideoAd(activity, null);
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
     * canExpose and canClick are one-shot flags that the interaction listener clears. rewarded is
     * set on playback start and read on dismissal. None of them is reset, so reusing the object
     * for another doShow keeps the earlier values.
     */
    public boolean canExpose = true,
            canClick = true,
            rewarded = false;

    /**
     * Static listener with an explicit back-reference, so everything it touches on the outer
     * object is public.
     */
    public static final class KuaishouRewardInteraction implements KsRewardVideoAd.RewardAdInteractionListener {
        private final KuaishouRewardVideo outer;

        public KuaishouRewardInteraction(KuaishouRewardVideo outer) {
            this.outer = outer;
        }

        @Override
        public void onAdClicked() {
            AmJyLog.log("---激励视频---", "onAdClicked");
            if (outer.canClick) {
                outer.report("click", "");
                // notifyReward fires with the first click only, alongside its report.
                outer.notifyReward();
                outer.canClick = false;
            }
        }

        @Override
        public void onPageDismiss() {
            AmJyLog.log("---激励视频---", "onPageDismiss");
            outer.report("close", "");
            // notifySkip runs on every dismissal, before either outcome below.
            outer.notifySkip();
            // Dismissal before playback started ends in notifyError with an empty message.
            // Dismissal after playback started completes, even if the video was cut short.
            if (outer.rewarded) {
                outer.notifyComplete();
            } else {
                outer.notifyError("");
            }
        }

        @Override
        public void onVideoPlayEnd() {
            AmJyLog.log("---激励视频---", "onVideoPlayEnd");
            outer.report("play_over", "");
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            AmJyLog.log("---激励视频---", "onVideoPlayError " + code + ":" + extra);
        }

        @Override
        public void onVideoPlayStart() {
            AmJyLog.log("---激励视频---", "onVideoPlayStart");
            // 开始播放即视为获得奖励
            outer.rewarded = true;
            if (outer.canExpose) {
                // Unlike the full-screen class, "exposure" is reported before "play".
                outer.report("exposure", "");
                outer.report("play", "");
                outer.notifyClose();
                outer.canExpose = false;
            }
        }

        @Override
        public void onRewardVerify() {
            // Reward verification only logs; the reward outcome depends on playback start instead.
            AmJyLog.log("---激励视频---", "onRewardVerify");
        }
    }

    public void report(String type, String reason) {
        AdEventReporter.reportRewardVideo(type, reason, adId, "kuaishou", adPage);
    }
}
