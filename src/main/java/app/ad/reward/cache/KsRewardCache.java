/*
 * Loads one Kuaishou reward video and takes the result as its own load listener. loadAd checks the
 * shared KsInitFlag.initialized flag, then reports request and passes a scene built from adId,
 * with this object as listener, to the SDK load manager. onRewardVideoAdLoad keeps only the first
 * ad of a non-empty list and treats a null or empty list as failure. onError and that failure path
 * both set status 2, clear ready and notify callback.
 */
package app.ad.reward.cache;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import app.ad.config.KsInitFlag;
import app.util.AmJyLog;

/**
 * 快手激励视频单条缓存。
 * <p>
 * 快手使用 {@link KsLoadManager.RewardVideoAdListener} 回调，
 * 在成功回调中取出 {@link KsRewardVideoAd} 存入 {@link #rewardAd}。
 * </p>
 */
public final class KsRewardCache extends RewardAdCache implements KsLoadManager.RewardVideoAdListener {

    /** 加载完成后快手返回的激励视频广告对象 */
    public KsRewardVideoAd rewardAd;

    @Override
    public String getSource() {
        return "kuaishou";
    }

    /**
     * 发起快手激励视频广告请求。
     * <p>
     * 快手 SDK 未初始化（{@link KsInitFlag#initialized} 为 {@code false}）时直接按失败处理。
     * </p>
     */
    public void loadAd() {
        // This early failure sends no event, so the reports show no request for this attempt.
        if (!KsInitFlag.initialized) {
            ready = false;
            status = 2;
            if (callback != null) {
                callback.error("kuaishou sdk not init");
            }
            return;
        }
        reportEvent("request", "");
        // adId must be a decimal long. Null or non-numeric text fails like a refused request,
        // after "request" was already reported.
        try {
            KsAdSDK.getLoadManager().loadRewardVideoAd(
                    new KsScene.Builder(Long.parseLong(adId)).build(),
                    this);
        } catch (NumberFormatException e) {
            // Uses code 0, so errorInfo reads "0: " followed by the exception message.
            onError(0, e.getMessage());
        }
    }

    @Override
    public void onError(int code, String message) {
        String errorInfo = code + ": " + message;
        AmJyLog.log("--- 视频分层 kuaishou ---", "onError: " + errorInfo);
        reportEvent("request_failed", errorInfo);
        ready = false;
        status = 2;
        if (callback != null) {
            callback.error(errorInfo);
        }
    }

    @Override
    public void onRequestResult(int i) {
        // Only logs; the load result is handled in onError and onRewardVideoAdLoad.
        AmJyLog.log("--- 视频分层 kuaishou ---", "onRequestResult i: " + i);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        reportEvent("request_success", "");
        if (list != null && list.size() > 0) {
            status = 1;
            ready = true;
            expireTime = System.currentTimeMillis() + cacheDuration;
            if (callback != null) {
                callback.success();
            }
            rewardAd = list.get(0);
        } else {
            ready = false;
            status = 2;
            if (callback != null) {
                callback.error("kuaishou no data back");
            }
        }
    }
}
