/*
 * Shows a com.mbridge interstitial video identified by the placement and unit ids in mtgInfo,
 * which the caller must set. doShow creates a new handler on each call, attaches a listener and
 * loads; the listener shows the ad once its video has loaded. Per-handler flags make exposure,
 * click and load failure each handled once per attempt. The close callback's isCompleteView flag
 * chooses between notifyComplete and notifyError. Source and type come from the getAdSource and
 * getAdType overrides.
 */
package ad.provider;

import android.app.Activity;

import app.ad.config.AdConfigManager;
import app.ad.config.MtgInitState;
import app.ad.BaseAd;
import app.util.AmJyLog;

import com.pelvonia.ad.bean.AdEntity;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;

public final class MtgInterstitialVideo extends BaseAd {
    public MtgInterstitialVideo(Activity activity, String adId, String adPage) {
        super(activity, adId, adPage);
    }

    /**
     * Public and assigned from outside. While it is null, doShow fails and restarts SDK
     * initialisation, the same as for an uninitialised SDK.
     */
    public AdEntity.MtgInfo mtgInfo;

    @Override
    public void doShow() {
        if (!MtgInitState.initialized || mtgInfo == null) {
            notifyError("mtg SDK未初始化 mtgInfo=" + mtgInfo);
            AdConfigManager.initAdSdks();
            return;
        }

        // adId is replaced with "pId:uId" before anything is reported for this attempt. For
        // example, pId "111" and uId "222" give "111:222", and the id passed to the constructor is
        // overwritten.
        adId = mtgInfo.pId + ":" + mtgInfo.uId;
        reportEvent("request", "");
        // A new handler is made on each doShow, so the once-only flags below start false for every
        // attempt.
        final MBInterstitialVideoHandler handler = new MBInterstitialVideoHandler(activity, mtgInfo.pId, mtgInfo.uId);
        handler.setInterstitialVideoListener(new InterstitialVideoListener() {
            boolean clicked, shown, failed;
            @Override
            public void onLoadSuccess(final String unitId, String adSource) {
                // Only logs. The ad is shown once the video itself has loaded, in the next
                // callback.
                AmJyLog.log("---全屏视频---", "onLoadSuccess " + unitId + ", " + adSource);
            }
            @Override
            public void onVideoLoadSuccess(final String unitId, String adSource) {
                AmJyLog.log("---全屏视频---", "onVideoLoadSuccess " + unitId + ", " + adSource);
                reportEvent("request_success", "");
                // Shown as soon as the video loads, which is why prepare is empty.
                handler.show();
            }
            @Override
            public void onAdShow() {
                AmJyLog.log("---全屏视频---", "onAdShow");
                if (!shown) {
                    shown = true;
                    reportEvent("exposure", "");
                    notifyClose();
                }
            }
            @Override
            public void onShowFail(String errorMsg) {
                AmJyLog.log("---全屏视频---", "onShowFail " + errorMsg);
                // A show failure goes only to notifyError; no event is reported for it.
                notifyError(errorMsg);
            }
            @Override
            public void onAdClose(boolean isCompleteView) {
                AmJyLog.log("---全屏视频---", "onAdClose " + isCompleteView);
                // A close without a complete view is an error, so early closes do not count as
                // completion. The close event is reported after either notification.
                if (isCompleteView) {
                    notifyComplete();
                } else {
                    notifyError("未播放完毕");
                }
                reportEvent("close", "");
            }
            @Override
            public void onVideoAdClicked(final String unitId, String adSource) {
                AmJyLog.log("---全屏视频---", "onVideoAdClicked " + unitId + ", " + adSource);
                if (!clicked) {
                    clicked = true;
                    reportEvent("click", "");
                }
            }
            @Override
            public void onVideoComplete(final String unitId, String adSource) {
                AmJyLog.log("---全屏视频---", "onVideoComplete " + unitId + ", " + adSource);
            }
            @Override
            public void onEndcardShow(final String unitId, String adSource) {
                AmJyLog.log("---全屏视频---", "onEndcardShow " + unitId + ":" + adSource);
            }
            @Override
            public void onVideoLoadFail(String errorMsg) {
                AmJyLog.log("---全屏视频---", "onVideoLoadFail " + errorMsg);
                // Repeated load failures give one report and one notifyError.
                if (!failed) {
                    failed = true;
                    reportEvent("request_failed", errorMsg);
                    notifyError(errorMsg);
                }
            }
            @Override
            public void onAdCloseWithIVReward(boolean isCompleteView, int reward) {
                // Only logs. Completion is decided from onAdClose's flag instead.
                AmJyLog.log("---全屏视频---", "onAdCloseWithIVReward " + isCompleteView + ", " + reward);
            }
        });
        handler.load();
    }

    @Override
    public void prepare() {

    }

    @Override
    public String getAdSource() {
        return "mtg";
    }

    @Override
    public String getAdType() {
        return "quanping";
    }
}
