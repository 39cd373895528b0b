/*
 * Shows one launch ("kaiping") splash ad from whichever platform AdConfigManager picks: toutiao,
 * gdt, kuaishou or mtg. The static loadAd builds a fresh instance, dispatches to that platform's
 * fetch method, and then starts a five-second countdown on a main-looper handler. Each SDK
 * callback either calls stopTime to cancel the countdown or leaves it running. If the countdown
 * reaches zero first, the listener gets onNoAd. SDK events are forwarded to SplashListener and
 * reported through AdEventReporter.reportSplash with "request", "request_success",
 * "request_failed", "1" for a show and "2" for a click.
 */
package com.pelvonia.ad.s;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.ad.config.AdConfigManager;
import app.ad.config.GdtInitFlag;
import app.ad.config.KsInitFlag;
import app.ad.config.MtgInitState;
import app.ad.config.TtAdManagerHolder;
import app.util.AdEventReporter;
import app.util.AmJyLog;

import com.pelvonia.ad.bean.AdEntity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

@Keep
public class SplashManager {
    private static final String TAG = "---SplashManager---";
    /**
     * Used as the context for the SDK load calls and, for kuaishou, as the host of the splash
     * fragment.
     */
    private AppCompatActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashListener splashListener;
    /**
     * Container that receives the toutiao view, the gdt fetchAndShowIn output and the mtg
     * loadAndShow output.
     */
    private ViewGroup viewGroup;
    /**
     * Layout id that only the kuaishou path uses, as the target of a fragment replace, so it must
     * name a container in this activity's layout.
     */
    @IdRes
    private int viewResId;
    /**
     * Seconds left in the countdown; startTime resets it to 5 and each runnable tick decrements
     * it.
     */
    private int downTime = 5;
    /**
     * Kept as a field so the mtg splash handler stays referenced by this instance after fetchMtg
     * returns.
     */
    private MBSplashHandler mbSplashHandler;
    /**
     * Set by stopTime and never cleared, so once any path stops the timer, later runnable ticks do
     * nothing.
     */
    private boolean isStopTime;

    @Keep
    public interface SplashListener {

        @Keep
        void onAdShow();

        @Keep
        void onClose();

        @Keep
        void adInfo(String platform, String adId);

        @Keep
        void onNoAd();

        @Keep
        void onError(String msg);

        @Keep
        void onAdClicked();
    }

    private SplashManager() {
    }

    private SplashManager(AppCompatActivity activity, ViewGroup viewGroup, @IdRes int viewResId, SplashListener splashListener) {
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.viewResId = viewResId;
        this.splashListener = splashListener;
    }

    /**
     * Picks a platform entry and one ad id for "kaiping", then hands off to the matching fetch
     * method. A null entry, an empty id, an unknown platform name or an uninitialized SDK each end
     * in stopTime plus onNoAd.
     */
    private void loadAd() {
        AdEntity adEntity = AdConfigManager.pickPlatformAd("kaiping");
        if (adEntity == null) {
            stopTime();
            if (splashListener != null) {
                splashListener.onNoAd();
            }
            AmJyLog.log(TAG, "loadAd adEntity == null" + "");
            return;
        } else {
            String randomAdId = adEntity.getRandomAdId();
            if (TextUtils.isEmpty(randomAdId)) {
                stopTime();
                if (splashListener != null) {
                    splashListener.onNoAd();
                }
                AmJyLog.log(TAG, "loadAd randomAdId == null" + "");
                return;
            }
            // The show count is recorded before the platform switch, so it is counted even when
            // the SDK turns out not to be initialized and the method ends in onNoAd.
            AdConfigManager.recordShowNum("kaiping", adEntity.getName(), randomAdId);
            boolean isMatchPlatform = false;
            switch (adEntity.getName()) {
                case "toutiao":
                    // Each branch first checks that platform's init flag; if the flag is false,
                    // isMatchPlatform stays false and the fallback below fires.
                    if (TtAdManagerHolder.initialized) {
                        isMatchPlatform = true;
                        if (splashListener != null) {
                            splashListener.adInfo("toutiao", randomAdId);
                        }
                        fetchCsj(randomAdId);
                    }
                    break;
                case "mtg":
                    if (MtgInitState.initialized) {
                        // mtg needs an extra pId/uId pair from getRandomMtg, and its adInfo call
                        // happens inside fetchMtg using "pId:uId" as the id.
                        AdEntity.MtgInfo mtgInfo = adEntity.getRandomMtg();
                        if (mtgInfo != null) {
                            isMatchPlatform = true;
                            AdConfigManager.recordShowNum("kaiping", adEntity.getName(), mtgInfo.pId + ":" + mtgInfo.uId);
                            fetchMtg(mtgInfo);
                        }
                    }
                    break;
                case "gdt":
                    if (GdtInitFlag.initialized) {
                        isMatchPlatform = true;
                        if (splashListener != null) {
                            splashListener.adInfo("gdt", randomAdId);
                        }
                        fetchGdt(randomAdId);
                    }
                    break;
                case "kuaishou":
                    if (KsInitFlag.initialized) {
                        isMatchPlatform = true;
                        if (splashListener != null) {
                            splashListener.adInfo("kuaishou", randomAdId);
                        }
                        fetchKs(randomAdId);
                    }
                    break;
            }
            // Reached for a platform name that no case handles, as well as for a failed init
            // check.
            if (!isMatchPlatform) {
                stopTime();
                if (splashListener != null) {
                    splashListener.onNoAd();
                }
                AmJyLog.log(TAG, "loadAd 未匹配到相对应的平台");
            }
        }
    }

    /**
     * Adds the loaded toutiao view to viewGroup, then maps the SDK's interaction events onto the
     * listener. The isShow and isClick flags belong to this listener object, so a show or click is
     * reported at most once per ad.
     */
    private void showCsj(TTSplashAd ttSplashAd, final String adId) {
        AmJyLog.log(TAG, "ttSplashAd=" + ttSplashAd.getClass().getName());
        View splashView = ttSplashAd.getSplashView();
        // The view is attached before the interaction listener is set; viewGroup must be non-null
        // here.
        viewGroup.addView(splashView);
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            public boolean isShow = false;
            public boolean isClick = false;

            @Override
            public void onAdClicked(View view, int type) {
                AmJyLog.log(TAG, "onAdClicked");
                if (!isClick) {
                    isClick = true;
                    AdEventReporter.reportSplash("2", "", adId, "toutiao");
                    if (splashListener != null) {
                        splashListener.onAdClicked();
                    }
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AmJyLog.log(TAG, "onAdShow");
                // Stops the countdown on every show event, even a repeated one; only the first
                // show is reported.
                stopTime();
                if (!isShow) {
                    isShow = true;
                    AdEventReporter.reportSplash("1", "", adId, "toutiao");
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                }
            }

            @Override
            public void onAdSkip() {
                // A skip and a natural time-out both end as onClose, so the caller cannot tell
                // them apart.
                AmJyLog.log(TAG, "onAdSkip");
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            @Override
            public void onAdTimeOver() {
                AmJyLog.log(TAG, "onAdTimeOver");
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }
        });
    }

    /**
     * Requests a toutiao splash ad. A missing TTAdManager ends at once with onNoAd; otherwise the
     * result arrives through the SplashAdListener.
     */
    private void fetchCsj(final String adId) {
        TTAdManager ttAdManager = TtAdManagerHolder.getAdManager();
        if (ttAdManager == null) {
            AmJyLog.log(TAG, "fetchCsj ttAdManager == null");
            stopTime();
            if (splashListener != null) {
                splashListener.onNoAd();
            }
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        AdEventReporter.reportSplash("request", "", adId, "toutiao");
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                AmJyLog.log(TAG, "tt onError " + code + ":" + msg);
                AdEventReporter.reportSplash("request_failed", code + ":" + msg, adId, "toutiao");
                // Clearing the handler's callbacks drops the pending countdown tick, so the timer
                // cannot add an onNoAd after this onError even though isStopTime stays false.
                handler.removeCallbacksAndMessages(null);
                if (splashListener != null) {
                    splashListener.onError(code + " : " + msg);
                }
                AmJyLog.log(TAG, "fetchCsj onError");
            }

            @Override
            public void onTimeout() {
                AmJyLog.log(TAG, "tt onTimeout");
                handler.removeCallbacksAndMessages(null);
                stopTime();
                if (splashListener != null) {
                    splashListener.onNoAd();
                }
                AmJyLog.log(TAG, "fetchCsj onTimeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                AmJyLog.log(TAG, "tt onSplashAdLoad");
                AdEventReporter.reportSplash("request_success", "", adId, "toutiao");
                // request_success has already been reported by this point, so a null ad is counted
                // as a success in reports and still ends with onNoAd.
                if (ttSplashAd == null) {
                    stopTime();
                    if (splashListener != null) {
                        splashListener.onNoAd();
                    }
                    AmJyLog.log(TAG, "fetchCsj onSplashAdLoad ttSplashAd == null");
                } else {
                    stopTime();
                    showCsj(ttSplashAd, adId);
                }
            }
        }, 5000);
    }

    /**
     * The gdt SDK loads and shows in one call into viewGroup. Load success only reports, and the
     * countdown is stopped on exposure, so an ad that loads but is not exposed within about five
     * seconds still produces onNoAd from the runnable.
     */
    private void fetchGdt(final String adId) {
        SplashADListener splashADListener = new SplashADListener() {
            public boolean isShow = false;
            public boolean isClick = false;

            @Override
            public void onADDismissed() {
                AmJyLog.log(TAG, "onADDismissed");
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AmJyLog.log(TAG, "onNoAD");
                AdEventReporter.reportSplash("request_failed", adError.getErrorCode() + ":" + adError.getErrorMsg(), adId, "gdt");
                stopTime();
                if (splashListener != null) {
                    splashListener.onNoAd();
                }
                AmJyLog.log(TAG, "fetchGdt onNoAD " + adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                AmJyLog.log(TAG, "onADPresent");
            }

            @Override
            public void onADClicked() {
                AmJyLog.log(TAG, "onADClicked");
                if (!isClick) {
                    isClick = true;
                    AdEventReporter.reportSplash("2", "", adId, "gdt");
                    if (splashListener != null) {
                        splashListener.onAdClicked();
                    }
                }
            }

            @Override
            public void onADTick(long leftTime) {
                AmJyLog.log(TAG, "onADTick");
            }

            @Override
            public void onADExposure() {
                AmJyLog.log(TAG, "onADExposure");
                // Exposure is the only gdt callback that stops the countdown; onADPresent and
                // onADTick only log.
                stopTime();
                if (!isShow) {
                    isShow = true;
                    AdEventReporter.reportSplash("1", "", adId, "gdt");
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                AmJyLog.log(TAG, "onADLoaded");
                AdEventReporter.reportSplash("request_success", "", adId, "gdt");
            }
        };
        AdEventReporter.reportSplash("request", "", adId, "gdt");
        // The 5000 here is the gdt fetch timeout in milliseconds, given to the SplashAD
        // constructor.
        new SplashAD(activity, adId, splashADListener, 5000).fetchAndShowIn(viewGroup);
    }

    private void fetchKs(final String adId) {
        AdEventReporter.reportSplash("request", "", adId, "kuaishou");
        // The kuaishou id must be a decimal long; otherwise parseLong throws here, before any
        // listener call.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String msg) {
                AmJyLog.log(TAG, "fetchKs onError " + i + ":" + msg);
                AdEventReporter.reportSplash("request_failed", i + ":" + msg, adId, "kuaishou");
                // Unlike the toutiao onError, this path sets isStopTime through stopTime as well
                // as clearing the handler.
                stopTime();
                if (splashListener != null) {
                    splashListener.onError(i + ":" + msg);
                }
                AmJyLog.log(TAG, "fetchKs onError " + msg);
            }

            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                AmJyLog.log(TAG, "onSplashScreenAdLoad");
                AdEventReporter.reportSplash("request_success", "", adId, "kuaishou");
                if (ksSplashScreenAd == null) {
                    stopTime();
                    if (splashListener != null) {
                        splashListener.onNoAd();
                    }
                    AmJyLog.log(TAG, "fetchKs onSplashScreenAdLoad ksSplashScreenAd == null");
                } else {
                    stopTime();
                    showKs(ksSplashScreenAd, adId);
                }
            }
        });
    }

    /**
     * Wraps the loaded kuaishou ad in a fragment whose callbacks map onto the listener, then
     * places it into the viewResId container. The countdown was already stopped in
     * onSplashScreenAdLoad, so show errors here reach the listener only as onError.
     */
    private void showKs(KsSplashScreenAd ksSplashScreenAd, final String adId) {
        Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AmJyLog.log(TAG, "onAdClicked");
                if (!isClick) {
                    isClick = true;
                    AdEventReporter.reportSplash("2", "", adId, "kuaishou");
                    if (splashListener != null) {
                        splashListener.onAdClicked();
                    }
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                AmJyLog.log(TAG, "onAdShowError " + i + ":" + s);
                if (splashListener != null) {
                    splashListener.onError(i + ":" + s);
                }
            }

            @Override
            public void onAdShowStart() {
                AmJyLog.log(TAG, "onAdShowStart");
                if (!isShow) {
                    isShow = true;
                    AdEventReporter.reportSplash("1", "", adId, "kuaishou");
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                }
            }

            @Override
            public void onAdShowEnd() {
                AmJyLog.log(TAG, "onAdShowEnd");
                if (splashListener != null) {
                    splashListener.onClose();
                }

            }

            @Override
            public void onSkippedAd() {
                AmJyLog.log(TAG, "onSkippedAd");
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            public boolean isShow = false;
            public boolean isClick = false;
        });
        // A null fragment is treated as no fill.
        if (fragment == null) {
            stopTime();
            if (splashListener != null) {
                splashListener.onNoAd();
            }
            AmJyLog.log(TAG, "fetchKs fragment == null");
            return;
        }
        // Fragment transactions are skipped for a missing or finishing activity, and the caller
        // gets onClose instead. commitAllowingStateLoss lets the replace go through even after the
        // activity's state has been saved.
        if (activity != null && !activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction().replace(viewResId, fragment)
                    .commitAllowingStateLoss();
        } else {
            if (splashListener != null) {
                splashListener.onClose();
            }
        }
    }

    /**
     * Builds an mtg splash handler from pId and uId, which are also joined as "pId:uId" to form
     * the id used in reports and adInfo, and then loads and shows into viewGroup. The countdown is
     * stopped only in onShowSuccessed, so after onLoadFailed or onShowFailed the runnable can
     * still deliver onNoAd following the onError.
     */
    private void fetchMtg(AdEntity.MtgInfo mtgInfo) {
        final String adId = mtgInfo.pId + ":" + mtgInfo.uId;
        AdEventReporter.reportSplash("request", "", adId, "mtg");
        if (splashListener != null) {
            splashListener.adInfo("mtg", adId);
        }
        mbSplashHandler = new MBSplashHandler(activity, mtgInfo.pId, mtgInfo.uId);
        mbSplashHandler.setSplashLoadListener(new MBSplashLoadListener() {
            public boolean hasFailed = false;

            @Override
            public void onLoadSuccessed(int i) {
                AmJyLog.log(TAG, "onLoadSuccessed " + i);
                AdEventReporter.reportSplash("request_success", "", adId, "mtg");
            }

            @Override
            public void onLoadFailed(String s, int i) {
                AmJyLog.log(TAG, "onLoadFailed " + s + ":" + i);
                // hasFailed limits the request_failed report to one per load, while onError still
                // reaches the listener on every failure callback.
                if (!hasFailed) {
                    hasFailed = true;
                    AdEventReporter.reportSplash("request_failed", s + ":" + i, adId, "mtg");
                }
                if (splashListener != null) {
                    splashListener.onError(s);
                }
            }
        });
        mbSplashHandler.setSplashShowListener(new MBSplashShowListener() {
            public boolean isShow = false;
            public boolean isClick = false;

            @Override
            public void onShowSuccessed() {
                AmJyLog.log(TAG, "onShowSuccessed");
                // As with gdt exposure, only a successful show stops the countdown; load success
                // just reports.
                stopTime();
                if (!isShow) {
                    isShow = true;
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                    AdEventReporter.reportSplash("1", "", adId, "mtg");
                }
            }

            @Override
            public void onShowFailed(String s) {
                AmJyLog.log(TAG, "onShowFailed " + s);
                if (splashListener != null) {
                    splashListener.onError(s);
                }
            }

            @Override
            public void onAdTick(long l) {
                AmJyLog.log(TAG, "onAdTick " + l);
            }

            @Override
            public void onDismiss(int i) {
                AmJyLog.log(TAG, "onDismiss " + i);
                if (splashListener != null) {
                    splashListener.onClose();
                }
            }

            @Override
            public void onAdClicked() {
                AmJyLog.log(TAG, "onAdClicked");
                if (!isClick) {
                    isClick = true;
                    if (splashListener != null) {
                        splashListener.onAdClicked();
                    }
                    AdEventReporter.reportSplash("2", "", adId, "mtg");
                }
            }
        });
        // Both listeners must be set before this call so that no early callback is missed.
        mbSplashHandler.loadAndShow(viewGroup);
    }

    /**
     * Entry point; each call makes a new instance with its own handler, flags and countdown.
     */
    @Keep
    public static void loadAd(AppCompatActivity activity, ViewGroup viewGroup, @IdRes int viewResId, SplashListener splashListener) {
        SplashManager splashManager = new SplashManager(activity, viewGroup, viewResId, splashListener);
        splashManager.loadAd();
        // startTime runs after loadAd, so a synchronous stopTime inside loadAd has already set
        // isStopTime; the runnable posted here then does nothing when it fires, and no second
        // onNoAd is sent.
        splashManager.startTime();
    }

    /**
     * Clears any pending ticks, resets downTime to 5 and schedules the first tick one second
     * later; isStopTime is left as it is.
     */
    private void startTime() {
        handler.removeCallbacksAndMessages(null);
        downTime = 5;
        handler.postDelayed(runnable, 1000 * 1);
    }

    /**
     * The handler belongs to this instance, so clearing all its callbacks only cancels this
     * countdown.
     */
    private void stopTime() {
        isStopTime = true;
        handler.removeCallbacksAndMessages(null);
    }

    //倒计时结束仍未停止计时则回调 onNoAd
    private final Runnable runnable = new Runnable() {
        // Trace from startTime: ticks at 1 s through 4 s take downTime from 5 down to 1 and each
        // repost another tick; the tick at 5 s brings it to 0 and sends onNoAd. The whole callback
        // is skipped once isStopTime is true.
        @Override
        public void run() {
            if (!isStopTime) {
                downTime--;
                if (downTime > 0) {
                    handler.postDelayed(runnable, 1000 * 1);
                } else {
                    handler.removeCallbacksAndMessages(null);
                    if (splashListener != null) {
                        splashListener.onNoAd();
                    }
                    AmJyLog.log(TAG, "runnable onNoAd");
                }
            }
        }
    };
}
