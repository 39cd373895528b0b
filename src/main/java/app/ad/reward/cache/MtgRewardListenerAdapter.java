/*
 * Wraps an MtgRewardCache so that every MTG reward video event is logged and passed to the cache's
 * optional listener, with reports and state changes added for some events. Load success and load
 * failure report through the cache, set its status and ready, and notify its callback. Show and
 * click report exposure and click only once per adapter through its own flags, and close reports
 * on every call. For each event the cache listener runs before the report or state change. Each
 * adapter serves the one cache held in its final cache field.
 */
package app.ad.reward.cache;

import com.mbridge.msdk.out.RewardVideoListener;

import app.util.AmJyLog;

/**
 * MTG 激励视频事件适配器。
 * <p>
 * 拦截 MTG SDK {@link RewardVideoListener} 的所有事件，
 * 在转发给原始监听者（{@link MtgRewardCache#listener}）的同时，
 * 根据状态补充上报日志、更新 {@link MtgRewardCache} 状态。
 * </p>
 */
public final class MtgRewardListenerAdapter implements RewardVideoListener {

    /** 标记是否已上报曝光事件 */
    public boolean exposeReported;

    /** 标记是否已上报点击事件 */
    public boolean clickReported;

    /** 对应的缓存对象 */
    public final MtgRewardCache cache;

    /**
     * cache must not be null, because every callback dereferences it without a check.
     */
    public MtgRewardListenerAdapter(MtgRewardCache cache) {
        this.cache = cache;
    }

    @Override
    public void onAdClose(boolean completed, String rewardName, float rewardAmount) {
        AmJyLog.log("--- 视频分层 mtg ---", "onAdClose " + completed + ", " + rewardName + ", " + rewardAmount);
        if (cache.listener != null) {
            cache.listener.onAdClose(completed, rewardName, rewardAmount);
        }
        cache.reportEvent("close", "");
    }

    @Override
    public void onAdShow() {
        AmJyLog.log("--- 视频分层 mtg ---", "onAdShow");
        if (cache.listener != null) {
            cache.listener.onAdShow();
        }
        // exposeReported lives on the adapter, not the cache, so a new adapter for the same cache
        // reports exposure again.
        if (!exposeReported) {
            exposeReported = true;
            cache.reportEvent("exposure", "");
        }
    }

    @Override
    public void onEndcardShow(String placementId, String unitId) {
        AmJyLog.log("--- 视频分层 mtg ---", "onEndcardShow " + placementId + ", " + unitId);
        if (cache.listener != null) {
            cache.listener.onEndcardShow(placementId, unitId);
        }
    }

    /**
     * Only forwards; the cache becomes ready in onVideoLoadSuccess.
     */
    @Override
    public void onLoadSuccess(String placementId, String unitId) {
        AmJyLog.log("--- 视频分层 mtg ---", "onLoadSuccess " + placementId + ", " + unitId);
        if (cache.listener != null) {
            cache.listener.onLoadSuccess(placementId, unitId);
        }
    }

    /**
     * A show failure is forwarded only; it sends no report and leaves status and ready as they
     * were.
     */
    @Override
    public void onShowFail(String error) {
        AmJyLog.log("--- 视频分层 mtg ---", "onShowFail " + error);
        if (cache.listener != null) {
            cache.listener.onShowFail(error);
        }
    }

    @Override
    public void onVideoAdClicked(String placementId, String unitId) {
        AmJyLog.log("--- 视频分层 mtg ---", "onVideoAdClicked " + placementId + ", " + unitId);
        if (cache.listener != null) {
            cache.listener.onVideoAdClicked(placementId, unitId);
        }
        if (!clickReported) {
            clickReported = true;
            cache.reportEvent("click", "");
        }
    }

    @Override
    public void onVideoComplete(String placementId, String unitId) {
        AmJyLog.log("--- 视频分层 mtg ---", "onVideoComplete " + placementId + ", " + unitId);
        if (cache.listener != null) {
            cache.listener.onVideoComplete(placementId, unitId);
        }
    }

    @Override
    public void onVideoLoadFail(String error) {
        AmJyLog.log("--- 视频分层 mtg ---", "onVideoLoadFail " + error);
        if (cache.listener != null) {
            cache.listener.onVideoLoadFail(error);
        }
        cache.reportEvent("request_failed", "");
        AmJyLog.log("--- 视频分层 mtg ---", "onError " + error);
        // ready is cleared too, so a cache that loaded earlier is not left marked ready.
        cache.ready = false;
        cache.status = 2;
        // The callback gets the raw MTG error string, without the code prefix that the other
        // caches build.
        if (cache.callback != null) {
            cache.callback.error(error);
        }
    }

    @Override
    public void onVideoLoadSuccess(String placementId, String unitId) {
        AmJyLog.log("--- 视频分层 mtg ---", "onVideoLoadSuccess " + placementId + ", " + unitId);
        if (cache.listener != null) {
            cache.listener.onVideoLoadSuccess(placementId, unitId);
        }
        cache.reportEvent("request_success", "");
        if (cache.callback != null) {
            cache.callback.success();
        }
        cache.status        = 1;
        cache.ready         = true;
        // For example, with cacheDuration 600000, a load at time T stays usable until isExpired
        // sees a time past T + 600000.
        cache.expireTime    = System.currentTimeMillis() + cache.cacheDuration;
    }
}
