/*
 * Requests and shows a full-screen video through the com.bytedance openadsdk. doShow builds an
 * AdSlot for adId and starts an asynchronous load; the load callback stores the ad in fullScreenAd
 * and calls prepare, which attaches the interaction listener and shows the ad on activity. Each
 * step is reported through report, and outcomes reach the base class through notifyError,
 * notifyClose, notifyComplete and notifyReward. When the SDK holder is not initialized, doShow
 * fails at once and starts SDK setup.
 */
package ad.provider;

import android.app.Activity;

import app.ad.config.AdConfigManager;
import app.ad.config.TtAdManagerHolder;
import app.ad.BaseAd;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 穿山甲 全屏视频 适配
 */
public final class ToutiaoFullScreenAdapter extends BaseAd {
	/**
	 * Set by the load callback; prepare does nothing while it is null, so calling prepare before a
	 * load has finished shows nothing.
	 */
	public TTFullScreenVideoAd fullScreenAd;

	public ToutiaoFullScreenAdapter(Activity activity, String ttId, String slotId) {
		super(activity, ttId, slotId);
	}

	/**
	 * 事件上报
	 */
	public void report(String event, String errorInfo) {
		// Every event goes out with the source "toutiao", this adapter's adId and the adPage held
		// by the base class.
		AdEventReporter.reportFullScreenVideo(event, errorInfo, adId, "toutiao", adPage);
	}

	@Override
	public void prepare() {
		if (fullScreenAd != null) {
			AmJyLog.log("---激励视频---", "rewardVideoAd=" + fullScreenAd.getClass().getName());
			TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
				// Held by the listener that each prepare call creates, so the click event is
				// reported once per shown ad while notifyReward still runs on every click.
				private boolean firstClick = true;

				@Override
				public void onAdVideoBarClick() {
					AmJyLog.log("---激励视频---", "onAdVideoBarClick");
					notifyReward();
					// 多次点击只上报一次
					if (firstClick) {
						report("click", "");
					}
					firstClick = false;
				}

				@Override
				public void onAdShow() {
					report("exposure", "");
					AmJyLog.log("---激励视频---", "onAdShow");
					notifyClose();
				}

				@Override
				public void onAdClose() {// 指全屏视频页关闭
					AmJyLog.log("---激励视频---", "onAdClose");
					// Closing the page counts as completion here, with no check on whether the
					// video played to the end.
					notifyComplete();
					report("close", "");
				}

				@Override
				public void onVideoComplete() {
					AmJyLog.log("---激励视频---", "onVideoComplete");
					report("play_over", "");
				}

				@Override
				public void onSkippedVideo() {
					AmJyLog.log("---激励视频---", "onSkippedVideo");
					report("skip", "");
				}
			};
			fullScreenAd.setFullScreenVideoAdInteractionListener(fullScreenListener);
			fullScreenAd.showFullScreenVideoAd(activity);
		}
	}

	@Override
	public void doShow() {
		if (TtAdManagerHolder.initialized) {
			try {
				// A new TTAdNative is made on each call, and adId serves as the slot's code id.
				TTAdNative mTTAdNative = TtAdManagerHolder.getAdManager().createAdNative(activity);
				AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).//根据广告平台选择的尺寸，传入同比例尺寸
						setExpressViewAcceptedSize(500, 500).//期望模板广告view的size,单位dp
								setOrientation(1)//必填参数，期望视频的播放方向
						.build();
				//请求广告，调用全屏视频广告异步请求接口，对请求回调的广告作渲染处理
				report("request", "");
				AmJyLog.log("---激励视频---", "adNative=" + mTTAdNative.getClass().getName());
				mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
					@Override
					public void onError(int i, String s) {
						AmJyLog.log("---激励视频---", "onError i: " + i + ", s: " + s);
						// The caller sees the SDK's code and message; code 5 with message "m"
						// gives "穿山甲 全屏视频 加载失败 5 m".
						notifyError("穿山甲 全屏视频 加载失败 " + i + " " + s);
						report("request_failed", "onError i: " + i + ", s: " + s);
					}

					@Override
					public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
						report("request_success", "");
						AmJyLog.log("---激励视频---", "onFullScreenVideoAdLoad");
						fullScreenAd = ttFullScreenVideoAd;
						// 不需要缓存，直接显示
						prepare();
					}

					@Override
					public void onFullScreenVideoCached() {
						AmJyLog.log("---激励视频---", "onFullScreenVideoCached");
					}
				});
			} catch (Exception e) {
				// Anything thrown while building the slot or starting the load ends in notifyError,
				// with the exception message, which may be null.
				e.printStackTrace();
				notifyError(e.getMessage());
			}
		} else {
			notifyError("头条SDK未初始化");
			AdConfigManager.initAdSdks();
		}
	}
}
