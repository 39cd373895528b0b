/*
 * Keeps one toutiao reward video entry and is itself the SDK load listener. A load shows up as
 * request_success with the ad stored, while the usable state and its expiry follow only from the
 * later caching callback. onRewardVideoAdLoad never invokes callback.success(). onError reports
 * request_failed with a "code:msg" message, sets status 2 and notifies callback.
 */
package app.ad.reward.cache;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import app.util.AmJyLog;

/**
 * 穿山甲激励视频单条缓存。
 * <p>
 * 穿山甲使用 {@link TTAdNative.RewardVideoAdListener} 回调：
 * {@code onRewardVideoAdLoad} 仅负责保存引用，
 * {@code onRewardVideoCached} 才是素材缓存完毕的时机（此时才置 {@code ready=true}）。
 * </p>
 */
public final class TtRewardCache extends RewardAdCache implements TTAdNative.RewardVideoAdListener {

    /** 加载完成后穿山甲返回的激励视频广告对象 */
    public TTRewardVideoAd ttRewardAd;

    @Override
    public String getSource() {
        return "toutiao";
    }

    @Override
    public void onError(int code, String msg) {
        String errorInfo = code + ":" + msg;
        reportEvent("request_failed", errorInfo);
        AmJyLog.log("--- 视频分层 tt ---", "onError " + errorInfo);
        status = 2;
        if (callback != null) {
            callback.error(errorInfo);
        }
    }

    /** {@link TTAdNative.RewardVideoAdListener#onRewardVideoAdLoad} 用于保存广告引用 */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        AmJyLog.log("--- 视频分层 tt ---", "tt onRewardVideoAdLoad");
        reportEvent("request_success", "");
        this.ttRewardAd = ttRewardVideoAd;
    }

    /**
     * {@link TTAdNative.RewardVideoAdListener#onRewardVideoCached()} 用于共通状态更新，
     * 表示广告物料已缓存完毕，可立即展示。
     */
    @Override
    public void onRewardVideoCached() {
        if (callback != null) {
            callback.success();
        }
        status = 1;
        ready = true;
        // expireTime counts from caching, not from onRewardVideoAdLoad, so time spent downloading
        // the material does not shorten the usable window.
        expireTime = System.currentTimeMillis() + cacheDuration;
    }
}
