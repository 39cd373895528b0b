/*
 * Requests and shows a reward video through the com.bytedance openadsdk in the same load-then-show
 * order. doShow builds an AdSlot that also carries a reward name and amount; the load callback
 * stores the ad in rewardVideoAd and calls prepare, which attaches the listener and shows the ad.
 * The reward verdict from onRewardVerify is kept in isRewarded and read when the page closes, so
 * completion depends on that callback arriving before onAdClose. Missing SDK setup, load errors
 * and exceptions during the request all end in notifyError.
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
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 穿山甲 激励视频 适配
 */
public final class ToutiaoRewardAdapter extends BaseAd {
	public TTRewardVideoAd rewardVideoAd;
	/**
	 * Both are fields of the adapter, not of a listener, so their values carry over into any later
	 * doShow on the same instance.
	 */
	public boolean isShown = false, isRewarded = false;

	public ToutiaoRewardAdapter(Activity activity, String ttId, String slotId) {
		super(activity, ttId, slotId);
	}

	/**
	 * 事件上报
	 */
	public void report(String event, String errorInfo) {
		// Every event goes out with the source "toutiao", this adapter's adId and the adPage held
		// by the base class.
		AdEventReporter.reportRewardVideo(event, errorInfo, adId, "toutiao", adPage);
	}

	@Override
	public void prepare() {
		if (rewardVideoAd != null) {
			AmJyLog.log("---激励视频---", "rewardVideoAd=" + rewardVideoAd.getClass().getName());
			TTRewardVideoAd.RewardAdInteractionListener rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {
				private boolean firstClick = true;

				@Override
				public void onAdVideoBarClick() {
					AmJyLog.log("---激励视频---", "onAdVideoBarClick");
					// notifyReward runs on every click; only the click report is limited to the
					// first one by firstClick, which each prepare call resets with a new listener.
					notifyReward();
					// 多次点击只上报一次
					if (firstClick) {
						report("click", "");
					}
					firstClick = false;
				}

				@Override
				public void onAdShow() {
					isShown = true;
					AmJyLog.log("---激励视频---", "onAdShow");
					notifyClose();
					report("exposure", "");
				}

				@Override
				public void onAdClose() {// 指激励视频页关闭
					AmJyLog.log("---激励视频---", "onAdClose");
					// Every close ends in notifySkip. A verified close gives notifyComplete and
					// then notifySkip, and an unverified one gives notifySkip alone.
					if (isRewarded) {
						notifyComplete();
					}
					notifySkip();
					report("close", "");
				}

				@Override
				public void onVideoComplete() {
					AmJyLog.log("---激励视频---", "onVideoComplete");
					report("play_over", "");
				}

				@Override
				public void onVideoError() {
					AmJyLog.log("---激励视频---", "onVideoError");
					// A playback error is passed on as a skip, not as notifyError.
					notifySkip();
				}

				@Override
				public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
					AmJyLog.log("---激励视频---", "onRewardVerify " + rewardVerify + ", i: " + rewardAmount + ", s: " + rewardName + ", i1: " + errorCode + ", s1: " + errorMsg);
					// The latest verdict wins, so a later false replaces an earlier true;
					// rewardAmount and rewardName are only logged.
					isRewarded = rewardVerify;
				}

				@Override
				public void onSkippedVideo() {
					AmJyLog.log("---激励视频---", "onSkippedVideo");
					report("skip", "");
				}
			};
			rewardVideoAd.setRewardAdInteractionListener(rewardListener);
			rewardVideoAd.showRewardVideoAd(activity);
		}
	}

	@Override
	public void doShow() {
		if (TtAdManagerHolder.initialized) {
			try {
				TTAdNative mTTAdNative = TtAdManagerHolder.getAdManager().createAdNative(activity);
				// The reward name and the amount 3 travel with the request, and the user id is
				// sent empty.
				AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).//根据广告平台选择的尺寸，传入同比例尺寸
						setExpressViewAcceptedSize(500, 500).//期望模板广告view的size,单位dp
						setRewardName("金币"). //奖励的名称
						setRewardAmount(3). //奖励的数量
						setUserID(""). //可选参数，用户id
						setMediaExtra("media_extra"). //可选参数，用户的额外信息字段
								setOrientation(1)//必填参数，期望视频的播放方向
						.build();
				//请求广告，调用激励视频广告异步请求接口，对请求回调的广告作渲染处理
				report("request", "");
				AmJyLog.log("---激励视频---", "adNative=" + mTTAdNative.getClass().getName());
				mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
					@Override
					public void onError(int i, String s) {
						AmJyLog.log("---激励视频---", "onError i: " + i + ", s: " + s);
						// The caller sees the SDK's code and message; code 5 with message "m"
						// gives "穿山甲 激励视频 加载失败 5 m".
						notifyError("穿山甲 激励视频 加载失败 " + i + " " + s);
						report("request_failed", "onError i: " + i + ", s: " + s);
					}

					@Override
					public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
						AmJyLog.log("---激励视频---", "onRewardVideoAdLoad");
						report("request_success", "");
						rewardVideoAd = ttRewardVideoAd;
						// 不需要缓存，直接显示
						prepare();
					}

					@Override
					public void onRewardVideoCached() {
						AmJyLog.log("---激励视频---", "onRewardVideoCached");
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
			// The caller gets an error for this attempt, and SDK setup is started only so that a
			// later doShow can pass the check.
			AdConfigManager.initAdSdks();
		}
	}
}
