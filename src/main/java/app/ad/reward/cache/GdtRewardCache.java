/*
 * Holds one standard GDT reward video and is its SDK listener, logging each event and passing most
 * of them to the optional listener field. onADLoad and onError are not passed on, so load results
 * reach outside code only through callback, after a request_success or request_failed report and
 * with status and ready updated. This class also reports exposure and click itself, each at most
 * once per instance, and reports close on every close.
 */
package app.ad.reward.cache;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import app.util.AmJyLog;

/**
 * 优量汇普通（RewardVideoAD）激励视频单条缓存。
 */
public final class GdtRewardCache extends RewardAdCache implements RewardVideoADListener {

    public RewardVideoAD rewardAd;
    public RewardVideoADListener listener;

    /**
     * Never cleared here, so a reused instance reports exposure and click only for its first
     * showing.
     */
    public boolean exposeReported;
    public boolean clickReported;

    @Override
    public String getSource() {
        return "gdt";
    }

    @Override
    public void onADClick() {
        AmJyLog.log("--- 视频分层 gdt ---", "onADClick");
        if (!clickReported) {
            clickReported = true;
            reportEvent("click", "");
        }
        if (listener != null) {
            listener.onADClick();
        }
    }

    @Override
    public void onADClose() {
        AmJyLog.log("--- 视频分层 gdt ---", "onADClose");
        // There is no once-only flag here, so every onADClose sends a close event.
        reportEvent("close", "");
        if (listener != null) {
            listener.onADClose();
        }
    }

    @Override
    public void onADExpose() {
        AmJyLog.log("--- 视频分层 gdt ---", "onADExpose");
        if (!exposeReported) {
            exposeReported = true;
            reportEvent("exposure", "");
        }
        if (listener != null) {
            listener.onADExpose();
        }
    }

    @Override
    public void onADLoad() {
        AmJyLog.log("--- 视频分层 gdt ---", "onADLoad");
        reportEvent("request_success", "");
        if (callback != null) {
            callback.success();
        }
        status = 1;
        ready = true;
        // isExpired uses a strict less-than, so with cacheDuration 0 the entry turns expired from
        // the next millisecond.
        expireTime = System.currentTimeMillis() + cacheDuration;
    }

    @Override
    public void onADShow() {
        AmJyLog.log("--- 视频分层 gdt ---", "onADShow");
        if (listener != null) {
            listener.onADShow();
        }
    }

    @Override
    public void onError(AdError adError) {
        String msg = adError.getErrorCode() + ":" + adError.getErrorMsg();
        AmJyLog.log("--- 视频分层 gdt ---", "onError " + msg);
        reportEvent("request_failed", msg);
        ready = false;
        status = 2;
        if (callback != null) {
            callback.error(msg);
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        AmJyLog.log("--- 视频分层 gdt ---", "onReward");
        if (listener != null) {
            listener.onReward(map);
        }
    }

    @Override
    public void onVideoCached() {
        AmJyLog.log("--- 视频分层 gdt ---", "onVideoCached");
        if (listener != null) {
            listener.onVideoCached();
        }
    }

    @Override
    public void onVideoComplete() {
        AmJyLog.log("--- 视频分层 gdt ---", "onVideoComplete");
        if (listener != null) {
            listener.onVideoComplete();
        }
    }
}
