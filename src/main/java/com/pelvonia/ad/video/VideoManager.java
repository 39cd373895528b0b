/*
 * Plays a rewarded video for one ad slot. Each call builds a fresh VideoAdManager, attaches the
 * listener and its methods to the manager's callback fields, and calls playVideo only once every
 * field is set. @Keep stops code shrinking from removing or renaming the class and its listener
 * interface.
 */
package com.pelvonia.ad.video;

import android.app.Activity;

import androidx.annotation.Keep;

import app.ad.VideoAdManager;

/**
 * 激励视频入口：按广告位配置加载并播放，结果经 VideoListener 回调。
 */
@Keep
public class VideoManager {

    @Keep
    public static void loadAd(Activity activity, String adSlot, VideoListener listener) {
        VideoAdManager manager = new VideoAdManager(activity, adSlot);
        manager.listener = listener;
        // 曝光
        manager.skipCall = listener::onAdShow;
        // 播放完成（发放奖励）
        manager.showCall = listener::onClose;
        // 点击
        manager.errorCall = listener::onAdClicked;
        // 最终失败
        manager.rewardCall = listener::onError;
        manager.playVideo();
    }

    @Keep
    public interface VideoListener {
        void onAdShow();

        void onAdClicked();

        void onClose();

        void onError();

        void adInfo(String name, String adId);
    }
}
