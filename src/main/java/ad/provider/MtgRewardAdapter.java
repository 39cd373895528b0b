/*
 * Loads and plays a reward video through the com.mbridge reward video handler in a single step:
 * doShow builds the handler from mtgInfo, starts loading, and shows the video as soon as it has
 * loaded, while prepare does nothing. Listener callbacks become report events and calls to
 * notifyError, notifyClose or notifyComplete on the base class.
 */
package ad.provider;

import android.app.Activity;

import app.ad.config.AdConfigManager;
import app.ad.config.MtgInitState;
import app.ad.BaseAd;
import app.util.AmJyLog;

import com.pelvonia.ad.bean.AdEntity;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * mtg 激励视频 适配
 */
public final class MtgRewardAdapter extends BaseAd {
	/**
	 * Must be set before doShow; while it is null, doShow reports an error instead of loading, and
	 * its pId and uId pick the placement.
	 */
	public AdEntity.MtgInfo mtgInfo;

	public MtgRewardAdapter(Activity activity, String mId, String slotId) {
		super(activity, mId, slotId);
	}

	@Override
	public void prepare() {
		// 不需要缓存，直接显示
	}

	@Override
	public void doShow() {
		if (MtgInitState.initialized && mtgInfo != null) {
			// The ad id for this load joins the two ids with a colon, so pId "a" and uId "b" give
			// "a:b".
			adId = mtgInfo.pId + ":" + mtgInfo.uId;
			reportEvent("request", "");

			MBRewardVideoHandler handler = new MBRewardVideoHandler(activity, mtgInfo.pId, mtgInfo.uId);
			handler.setRewardVideoListener(new RewardVideoListener() {
				// These flags belong to the listener that each doShow call creates, so each load
				// reports at most one failure, exposure and click, and a new call starts them
				// over.
				public boolean clicked, failed, exposed;

				@Override
				public void onLoadSuccess(String s, String s1) {
					AmJyLog.log("---激励视频---", "onLoadSuccess " + s + ":" + s1);
				}

				@Override
				public void onVideoLoadSuccess(String s, String s1) {
					AmJyLog.log("---激励视频---", "onVideoLoadSuccess " + s + ":" + s1);
					reportEvent("request_success", "");

					// Playback starts straight from the load callback, which is why prepare has
					// nothing to cache.
					handler.show("", "");
				}

				@Override
				public void onVideoLoadFail(String s) {
					AmJyLog.log("---激励视频---", "onVideoLoadFail " + s);
					// 失败只处理一次
					if (!failed) {
						failed = true;

						reportEvent("request_failed", s);
						notifyError(s);
					}
				}

				@Override
				public void onAdShow() {
					AmJyLog.log("---激励视频---", "onAdShow ");
					if (!exposed) {
						exposed = true;
						reportEvent("exposure", "");
						notifyClose();
					}
				}

				@Override
				public void onShowFail(String s) {
					AmJyLog.log("---激励视频---", "onShowFail " + s);
					notifyError(s);
				}

				@Override
				public void onAdClose(boolean complete, String s1, float v) {
					AmJyLog.log("---激励视频---", "onAdClose " + complete + " " + s1 + " " + v);
					// A close after a full play ends in notifyComplete and any other close ends in
					// notifyError; the close event is reported in both cases.
					if (complete) {
						notifyComplete();
					} else {
						notifyError("未播放完毕");
					}

					reportEvent("close", "");
				}

				@Override
				public void onVideoComplete(String s, String s1) {
					AmJyLog.log("---激励视频---", "onVideoComplete " + s + ":" + s1);
				}

				@Override
				public void onEndcardShow(String s, String s1) {
					AmJyLog.log("---激励视频---", "onEndcardShow " + s + ":" + s1);
				}

				@Override
				public void onVideoAdClicked(String s, String s1) {
					AmJyLog.log("---激励视频---", "onVideoAdClicked " + s + ":" + s1);
					if (!clicked) {
						clicked = true;
						reportEvent("click", "");
					}
				}
			});
			handler.load();
		} else {
			notifyError("mtg SDK未初始化 mtgInfo=" + mtgInfo);
			// The caller gets an error for this attempt, and SDK setup is started only so that a
			// later doShow can pass the check.
			AdConfigManager.initAdSdks();
		}
	}

	@Override
	public String getAdSource() {
		return "mtg";
	}

	@Override
	public String getAdType() {
		return "激励视频";
	}
}
