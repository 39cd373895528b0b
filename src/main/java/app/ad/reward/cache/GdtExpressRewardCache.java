/*
 * Holds one template-rendered GDT reward video and is its SDK listener. Each event is logged and
 * passed to the optional listener field, and the load result also updates the inherited status,
 * ready and expireTime and notifies callback. Every load success reports request_success, but
 * request_failed is sent at most once per instance through errorReported, so later errors only
 * log, forward and notify. No method here sets expressAd or starts a load; this object only reacts
 * once the SDK calls it.
 */
package app.ad.reward.cache;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import app.util.AmJyLog;

/**
 * 优量汇模板渲染（ExpressRewardVideoAD）激励视频单条缓存。
 */
public final class GdtExpressRewardCache extends RewardAdCache implements ExpressRewardVideoAdListener {

    public ExpressRewardVideoAD expressAd;
    public ExpressRewardVideoAdListener listener;

    /**
     * Never reset in this class, so a reused instance reports request_failed only for its first
     * failure.
     */
    public boolean errorReported;

    @Override
    public String getSource() {
        return "gdt";
    }

    @Override
    public void onAdLoaded() {
        AmJyLog.log("---视频分层  gdt2---", "onAdLoaded");
        reportEvent("request_success", "");
        if (listener != null) {
            listener.onAdLoaded();
        }
        if (callback != null) {
            callback.success();
        }
        status = 1;
        ready = true;
        // With cacheDuration 1800000 and a load at time T, isExpired turns true once the clock
        // passes T + 1800000.
        expireTime = System.currentTimeMillis() + cacheDuration;
    }

    @Override
    public void onClick() {
        AmJyLog.log("---视频分层  gdt2---", "onClick");
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public void onClose() {
        AmJyLog.log("---视频分层  gdt2---", "onClose");
        if (listener != null) {
            listener.onClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        String msg = adError.getErrorCode() + ":" + adError.getErrorMsg();
        AmJyLog.log("---视频分层  gdt2---", "onError " + msg);
        if (!errorReported) {
            errorReported = true;
            reportEvent("request_failed", adError.getErrorCode() + ":" + adError.getErrorMsg());
        }
        if (listener != null) {
            listener.onError(adError);
        }
        // ready and status change before callback.error, so the callback already sees this entry
        // as failed.
        ready = false;
        status = 2;
        if (callback != null) {
            callback.error(msg);
        }
    }

    @Override
    public void onExpose() {
        AmJyLog.log("---视频分层  gdt2---", "onExpose");
        if (listener != null) {
            listener.onExpose();
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        AmJyLog.log("---视频分层  gdt2---", "onReward");
        if (listener != null) {
            listener.onReward(map);
        }
    }

    @Override
    public void onShow() {
        AmJyLog.log("---视频分层  gdt2---", "onShow");
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onVideoCached() {
        AmJyLog.log("---视频分层  gdt2---", "onVideoCached");
        if (listener != null) {
            listener.onVideoCached();
        }
    }

    @Override
    public void onVideoComplete() {
        AmJyLog.log("---视频分层  gdt2---", "onVideoComplete");
        if (listener != null) {
            listener.onVideoComplete();
        }
    }
}
